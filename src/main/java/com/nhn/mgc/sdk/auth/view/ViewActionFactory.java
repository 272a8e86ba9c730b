package com.nhn.mgc.sdk.auth.view;

import com.nhn.mgc.sdk.common.exception.sdk.SDKErrorType;
import com.nhn.mgc.sdk.common.exception.sdk.SDKException;

/**
 * 입력받은 view 타입 별 생명주기 콜백 이벤트에 대해 처리해주는 ViewAction instance를 제공하는 클래스
 * 
 */
public class ViewActionFactory {

	/**
	 * ViewType 에 따른 ViewAction을 반환하는 메소드
	 * 
	 * 
	 * @param viewType 요청할 view 타입
	 * @return view 타입 별 생명주기 콜백 이벤트 처리를 담당하는 ViewAction instance
	 * @throws SDKException SDK 처리 중 에러가 발생한 경우
	 */
	public static ViewAction getInstance(ViewType viewType) throws SDKException {

		ViewAction instance;
		// A null viewType throws NullPointerException from the switch before any case.
		switch (viewType) {
		case LOGIN:
			instance = LoginViewAction.getInstance();
			break;
		case EDIT_PROFILE:
			instance = ModifyProfileViewAction.getInstance();
			break;
		// Reached only if ViewType gains a value with no case here.
		default:
			throw new SDKException(SDKErrorType.SDK_PROCESSING_ERROR, "알 수 없는 view 타입의 입력입니다. : " + viewType.toString());
		}

		return instance;
	}
}
