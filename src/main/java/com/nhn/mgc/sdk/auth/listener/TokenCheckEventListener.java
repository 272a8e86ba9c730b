package com.nhn.mgc.sdk.auth.listener;

import com.nhn.mgc.sdk.common.result.ErrorResult;

/**
 * 접근 토큰 검증 이벤트를 받기 위한 리스너 인터페이스
 * 
 */
public interface TokenCheckEventListener {

	/**
	 * access token 이 유효할때 호출하는 콜백 메소드
	 */
	public abstract void onValid();

	/**
	 * access token 이 유효하지 않을때 호출하는 콜백 메소드
	 */
	public abstract void onInvalid();

	/**
	 * access token 확인 처리시, 에러가 발생했을때 호출하는 콜백 메소드
	 * 
	 * @param errorResult
	 */
	public abstract void onError(ErrorResult errorResult);

}
