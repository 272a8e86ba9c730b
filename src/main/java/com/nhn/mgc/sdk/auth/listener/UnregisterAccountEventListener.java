package com.nhn.mgc.sdk.auth.listener;

import com.nhn.mgc.sdk.common.result.ErrorResult;

/**
 * 내 계정 삭제하기 Api의 실행 결과에 대한 이벤트를 받기 위한 리스너 인터페이스
 * 
 */
public interface UnregisterAccountEventListener {

	/**
	 * 계정 삭제 api가 성공시 실행되는 메소드
	 */
	public abstract void onSuccess();

	/**
	 * 자동 로그아웃 요청 중에 에러가 발생했을때 실행되는 메소드
	 * 
	 * @param errorResult
	 */
	public abstract void onError(ErrorResult errorResult);

}
