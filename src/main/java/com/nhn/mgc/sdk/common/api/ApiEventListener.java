package com.nhn.mgc.sdk.common.api;

/**
 * 게임센터 SDK의 Api fragment 처리 작업에 대한 이벤트를 받기 위한 리스너 인터페이스
 * 
 * 
 */
public interface ApiEventListener {

	/**
	 * Api 결과가 성공일때 콜백되는 메소드.
	 * 
	 * @param apiResult
	 *            api 성공 결과값
	 */
	public abstract void onSuccess(final ApiResult apiResult);

	/**
	 * Api 결과가 실패일때 콜백되는 메소드.
	 * 
	 * @param apiResult
	 *            api 실패 결과값
	 */
	public abstract void onError(final ApiResult apiResult);
}
