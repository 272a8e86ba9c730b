package com.nhn.mgc.sdk.auth.listener;

import com.nhn.mgc.sdk.common.result.ErrorResult;

/**
 * 로그아웃 이벤트를 받기 위한 리스너 인터페이스
 * 
 */
public interface LogoutEventListener {

	/**
	 * 로그아웃이 성공했을때 호출됨.
	 */
	public abstract void onSuccess();

	/**
	 * 로그아웃 처리되었지만 에러가 발생했을때 호출됨.
	 * 
	 * @param errorResult
	 */
	public abstract void onError(ErrorResult errorResult);

}
