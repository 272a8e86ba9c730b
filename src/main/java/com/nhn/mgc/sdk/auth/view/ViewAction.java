package com.nhn.mgc.sdk.auth.view;

import android.app.Activity;

import com.nhn.mgc.sdk.auth.NMobileGameWebView;
import com.nhn.mgc.sdk.auth.listener.NMobileGameActivityEventListener;

/**
 * 뷰의 생명주기 콜백 작업을 처리하는 인터페이스
 * 
 */
public interface ViewAction {

	/**
	 * view 의 생명주기 중 작업을 처리하는 메소드
	 * 
	 * @param activity
	 *            activity
	 * @param webview
	 *            webview
	 * @param eventListener
	 *            event listener
	 * @return 생명주기 작업 처리가 진행되면 true, 작업이 처리되지 않으면 false
	 */
	public boolean doAction(final Activity activity, final NMobileGameWebView webview, final NMobileGameActivityEventListener eventListener);

	/**
	 * 안드로이드 뒤로가기 버튼(백버튼) 처리 중 실제 승인 요청 처리에 대해 팝업창을 띄우는 메소드
	 * 
	 * @param activity
	 *            activity
	 * @param eventListener
	 *            event listener
	 */
	public void showBackButtonAlert(final Activity activity, final NMobileGameActivityEventListener eventListener);
	
	/**
	 * webview 가 닫히고 나서 호출되는 이벤트 처리
	 * 
	 * @param activity activity
	 * @param webview webview
	 * @param eventListener event listener
	 */
	public void doActivityResultAction(final Activity activity, final NMobileGameWebView webview, final NMobileGameActivityEventListener eventListener);
}
