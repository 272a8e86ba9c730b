package com.nhn.mgc.sdk.auth.listener;

/**
 * 네이버 모바일 게임 SDK 프로필 수정 Activity 화면에 대한 이벤트 리스너
 * 
 */
public interface ModifyProfileEventListener extends NMobileGameActivityEventListener {

}
