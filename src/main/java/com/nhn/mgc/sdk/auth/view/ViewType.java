package com.nhn.mgc.sdk.auth.view;

/**
 * 뷰 생명주기 처리 작업을 제공하는 ViewAction의 view 타입 구분을 위한 enum.
 * 
 * 
 */
public enum ViewType {
	/**
	 * 채널링 서버로 유저인증 요청하는 페이지 처리를 위한 ViewType
	 */
	LOGIN,
	/**
	 * 프로필 관리 페이지 처리를 위한 ViewType
	 */
	EDIT_PROFILE;
}
