/*
 * Handles the profile editing screen. doAction lets the screen follow the sensor, shows the web
 * view and loads the profile page with OAuth headers. Any failure is reported to the listener and
 * the activity is closed. The back-button dialog only reports a cancel and closes; unlike login,
 * it leaves stored access info in place. Nothing is done on an activity result.
 */
package com.nhn.mgc.sdk.auth.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.View;

import com.nhn.mgc.sdk.auth.NMobileGameWebView;
import com.nhn.mgc.sdk.auth.listener.NMobileGameActivityEventListener;
import com.nhn.mgc.sdk.common.exception.ChannelingException;
import com.nhn.mgc.sdk.common.result.ErrorResult;
import com.nhn.mgc.sdk.common.util.LogUtils;
import com.nhn.mgc.sdk.common.util.OAuthUtils;
import com.nhn.mgc.sdk.common.webview.WebPageDefines;

/**
 * 프로필 관리 뷰의 생명주기 콜백 처리 작업을 제공하는 클래스.
 * 
 * 
 */
public class ModifyProfileViewAction implements ViewAction {
	private static final String TAG = LogUtils.getTag(ModifyProfileViewAction.class);

	public static final ModifyProfileViewAction instance = new ModifyProfileViewAction();

	private ModifyProfileViewAction() {
	}

	static ModifyProfileViewAction getInstance() {
		return instance;
	}

	public boolean doAction(final Activity activity, final NMobileGameWebView webview, final NMobileGameActivityEventListener eventListener) {

		// Follows the sensor here, unlike the portrait lock used for login, so this page may
		// rotate.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

		// 웹뷰 처리
		webview.setVisibility(View.VISIBLE);

		String url = WebPageDefines.MODIFY_MY_PROFILE.getPageDefine().getUrl();
		try {
			webview.loadUrl(url, OAuthUtils.getWebViewHeaderMap(url));
		} catch (ChannelingException e) {
			Log.e(TAG, "fail to load welcome bridge webview.", e);

			eventListener.onError(e.toErrorResult());
			activity.finish();
		} catch (Exception e) {
			Log.e(TAG, "fail to load welcome bridge webview.", e);

			eventListener.onError(ErrorResult.newInstance("9999", "unknown error has occured!"));
			activity.finish();
		}

		// Returns true even when loading failed and the activity was finished; failures reach the
		// caller only through onError.
		return true;
	}

	public void showBackButtonAlert(final Activity activity, final NMobileGameActivityEventListener eventListener) {
		new AlertDialog.Builder(activity).setTitle("게임센터 프로필").setMessage("프로필 편집을 취소하시겠습니까?")
				.setPositiveButton("확인", new DialogInterface.OnClickListener() {

					// The cancel is reported before finish(). The negative button only dismisses
					// the dialog.
					public void onClick(DialogInterface dialogInterface, int i) {
						// 취소 이벤트 전달.
						eventListener.onCancel();
						activity.finish();
					}
				}).setNegativeButton("취소", null).create().show();
	}

	
	/**
	 * No work follows an activity result for this view; the page was already loaded in doAction.
	 */
	@Override
	public void doActivityResultAction(Activity activity, NMobileGameWebView webview,
			NMobileGameActivityEventListener eventListener) {
		// do nothing
	}
}
