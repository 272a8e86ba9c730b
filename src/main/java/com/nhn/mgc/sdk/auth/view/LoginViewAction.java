/*
 * Handles the Naver login screen of the game activity. doAction locks the screen to portrait and
 * starts the Naver OAuth login activity, using the consumer key and secret read from the launching
 * intent. When a result comes back, doActivityResultAction shows the web view and loads the
 * welcome bridge page with OAuth headers. The back-button dialog clears stored access info and
 * reports a cancel. The class has no instance fields, so one shared instance serves every caller.
 */
package com.nhn.mgc.sdk.auth.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;

import com.nhn.android.naverlogin.OAuthLogin;
import com.nhn.mgc.sdk.auth.AuthSharedPreferences;
import com.nhn.mgc.sdk.auth.NMobileGameActivity;
import com.nhn.mgc.sdk.auth.NMobileGameWebView;
import com.nhn.mgc.sdk.auth.listener.NMobileGameActivityEventListener;
import com.nhn.mgc.sdk.common.exception.ChannelingException;
import com.nhn.mgc.sdk.common.util.LogUtils;
import com.nhn.mgc.sdk.common.util.OAuthUtils;
import com.nhn.mgc.sdk.common.webview.WebPageDefines;

/**
 * 로그인 뷰의 생명주기 콜백 처리 작업을 제공하는 클래스.
 * 
 * 
 */
public class LoginViewAction implements ViewAction {
	private static final String TAG = LogUtils.getTag(LoginViewAction.class);

	public static final LoginViewAction instance = new LoginViewAction();

	private LoginViewAction() {
	}

	static LoginViewAction getInstance() {
		return instance;
	}

	public boolean doAction(final Activity activity, NMobileGameWebView webview, final NMobileGameActivityEventListener eventListener) {
		// 가로/세로 모드에 따른 화면 크기 조절을 위한 orientation 설정을 portrait 모드로 제한.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// Both values come from extras that the launching intent is expected to carry under these
		// keys.
		String consumer_key = activity.getIntent().getStringExtra("CONSUMER_KEY");
		String consumer_secret = activity.getIntent().getStringExtra("CONSUMER_SECRET");
		// Returns whatever startOauthLoginActivityForResult reports. The login is started for a
		// result under NAVER_LOGIN_REQUEST_CODE.
		return OAuthLogin.getNewInstance(consumer_key, consumer_secret, "네이버 모바일 게임 채널링 앱")
				.startOauthLoginActivityForResult(activity, NMobileGameActivity.NAVER_LOGIN_REQUEST_CODE);
	}

	public void showBackButtonAlert(final Activity activity, final NMobileGameActivityEventListener eventListener) {
		new AlertDialog.Builder(activity).setTitle("게임센터 프로필").setMessage("프로필 등록을 취소하고 처음 화면으로 돌아갑니다.")
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {

					// Clears stored access infos, then reports the cancel, then closes the
					// activity. The negative button has no listener, so it only dismisses the
					// dialog.
					public void onClick(DialogInterface dialogInterface, int i) {
						// 완료된 접근 정보 삭제
						AuthSharedPreferences.clearAccessInfos(activity);

						// 취소 이벤트 전달.
						eventListener.onCancel();
						activity.finish();
					}
				}).setNegativeButton("취소", null).create().show();
	}

	@Override
	public void doActivityResultAction(Activity activity, NMobileGameWebView webview,
			NMobileGameActivityEventListener eventListener) {
		// Made visible before loading, because the welcome page is shown in this web view.
		webview.setVisibility(View.VISIBLE);

		String url = WebPageDefines.WELCOME_BRIDGE.getPageDefine().getUrl();
		// If building the headers or loading throws ChannelingException, the error goes to the
		// listener as an ErrorResult and the activity closes.
		try {
			webview.loadUrl(url, OAuthUtils.getWebViewHeaderMap(url));
		} catch (ChannelingException e) {
			Log.e(TAG, "fail to load welcome bridge webview.", e);

			eventListener.onError(e.toErrorResult());
			activity.finish();
		}
	}
}
