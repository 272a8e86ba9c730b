package com.nhn.mgc.sdk.auth.listener;

/**
 * 네이버 모바일 게임 SDK NLogin 로그인 Activity 화면에 대한 이벤트 리스너
 * 
 */
public interface LoginEventListener extends NMobileGameActivityEventListener {

}
