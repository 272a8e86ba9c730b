/*
 * A WebView for the game center profile page that links the page to the app through a JavaScript
 * interface, custom web-to-app URL schemes and file chooser callbacks. When the page signals a
 * profile step, or fails to load, it fetches the user's profile through ProfileManager. It then
 * reports success, cancel or error to the event listener and finishes the activity. Picking an
 * image starts a chooser for a result, and uploadFileResult takes the chosen Uri: it either
 * uploads it and calls page JavaScript with the outcome, or hands it to the pending file chooser
 * callback. One progress dialog, toggled on the UI thread, is shared by page loading and uploads.
 */
package com.nhn.mgc.sdk.auth;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.nhn.mgc.sdk.auth.listener.NMobileGameActivityEventListener;
import com.nhn.mgc.sdk.common.exception.ChannelingException;
import com.nhn.mgc.sdk.common.exception.auth.AuthErrorType;
import com.nhn.mgc.sdk.common.exception.auth.AuthException;
import com.nhn.mgc.sdk.common.result.ErrorResult;
import com.nhn.mgc.sdk.common.upload.FileUploadErrorType;
import com.nhn.mgc.sdk.common.upload.FileUploadListener;
import com.nhn.mgc.sdk.common.upload.FileUploadType;
import com.nhn.mgc.sdk.common.upload.FileUploader;
import com.nhn.mgc.sdk.common.util.ClipboardUtils;
import com.nhn.mgc.sdk.common.util.LogUtils;
import com.nhn.mgc.sdk.common.util.OsUtils;
import com.nhn.mgc.sdk.common.webview.web2app.WebToAppUrlSchemeHost;
import com.nhn.mgc.sdk.common.webview.web2app.WebToAppUtils;
import com.nhn.mgc.sdk.common.webview.web2app.action.GetProfileUrlSchemeAction;
import com.nhn.mgc.sdk.profile.ProfileManager;
import com.nhn.mgc.sdk.profile.listener.GetMyProfileEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class NMobileGameWebView extends WebView {

	private static final String TAG = LogUtils.getTag(NMobileGameWebView.class);

	/**
	 * With this value, the check retryCount++ < MAX_RETRY_LOADING_COUNT is false both for the
	 * starting 2 and for 0 after a reset, so every non-connection load error goes straight to the
	 * fallback branch.
	 */
	private static final int MAX_RETRY_LOADING_COUNT = 0;

	private NMobileGameActivity mActivity;
	private NMobileGameActivityEventListener mEventListener = null;
	private ProgressDialog mProgressDialog = null;
	/**
	 * Holds the chooser callback from openFileChooser until uploadFileResult delivers the Uri on
	 * its branch where OsUtils.isOverKitkat() is false.
	 */
	private ValueCallback<Uri> mUploadMsg = null;
	private int retryCount = MAX_RETRY_LOADING_COUNT + 2;

	private static final int PROGRESS_DIALOG_DISMISS = 0;
	private static final int PROGRESS_DIALOG_SHOW = 1;

	/**
	 * Receives the profile fetch result. It finishes the activity at once on error or when the
	 * profile exists; otherwise it leaves the outcome to the dialog shown by checkHasProfile.
	 */
	private GetMyProfileEventListener getMyProfileEventListener = new GetMyProfileEventListener() {

		@Override
		public void onSuccess(Bundle resultBundle) {
			boolean hasProfile = true;
			try {
				hasProfile = checkHasProfile(resultBundle);
			} catch (ChannelingException e) {
				mEventListener.onError(e.toErrorResult());
				mActivity.finish();
				return;
			}
			
			// When false, a dialog is on screen and its buttons do the reporting and finishing.
			if (hasProfile) {
				mEventListener.onSuccess(resultBundle);
				mActivity.finish();
			}
		}

		// Parses the "result" string as JSON. Only a present hasProfileYN that is not "Y" counts
		// as missing, so an absent key returns true. Unparsable JSON or a missing nickname ends in
		// AuthException with LOGIN_FAIL.
		private boolean checkHasProfile(Bundle resultBundle) throws AuthException {
			try {
				final String profileResult = resultBundle.getString("result");
				final JSONObject profileJson = new JSONObject(profileResult);
				if (profileJson.has("hasProfileYN") && !TextUtils.equals("Y", profileJson.getString("hasProfileYN"))) {
					final String defaultNickname = profileJson.getString("nickname");
					// Dialogs must be built and shown on the UI thread, so the dialog is posted
					// there while this method returns false at once.
					mActivity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
							.setTitle("게임센터 프로필")
							.setMessage("오류로 인해 게임센터 프로필 등록 화면을 찾을 수 없습니다.\n‘게임시작’ 버튼을 선택하면 별명을 기본값인 ‘"
									+ defaultNickname + "’(으)로 설정하고 게임을 시작합니다.\n"
									+ "원하는 별명으로 설정하시려면 잠시 후에 다시 로그인해주세요.\n"
									+ "게임에 따라 최초로 별명이 정해진 이후 별명을 수정하지 못할 수 있습니다.")
									.setNegativeButton("로그아웃", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Logout drops the stored access info and reports a
											// cancel instead of a login.
											AuthSharedPreferences.clearAccessInfos(mActivity);
											mEventListener.onCancel();
											mActivity.finish();
										}
									})
									.setPositiveButton("게임시작", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Starting the game reports success with the profile
											// bundle as it came, keeping the default nickname.
											mEventListener.onSuccess(resultBundle);
											mActivity.finish();
										}
									});
									AlertDialog dialog = builder.create();
									dialog.show();
						}
					});
					
					return false;
				} else {
					return true;
				}
			} catch (JSONException e) {
				Log.e(TAG, "json parsing error, get profile for login .",e);
				throw new AuthException(AuthErrorType.LOGIN_FAIL);
			}
		}

		@Override
		public void onError(ErrorResult errorResult) {
			mEventListener.onError(errorResult);
			mActivity.finish();
		}
	};

	public NMobileGameWebView(NMobileGameActivity activity, NMobileGameActivityEventListener eventListener) {
		super(activity);
		mActivity = activity;
		mEventListener = eventListener;
		this.getSettings().setJavaScriptEnabled(true);
		this.getSettings().setLoadWithOverviewMode(true);
		// Exposes ProfileImageUploader to page scripts as the object mgcsdk, for example
		// mgcsdk.selectProfileImage(id).
		this.addJavascriptInterface(new ProfileImageUploader(), "mgcsdk");
		this.setWebChromeClient(new NMobileGameWebChromeClient());
		this.setWebViewClient(new NMobileGameWebViewClient());

		// Created once and reused, so showing and dismissing only toggle this one instance.
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setMessage("Loading...");
	}

	private void getProfile() {
		ProfileManager profileManager = ProfileManager.getInstance();
		profileManager.getMyProfile(getMyProfileEventListener);
	}

	/**
	 * Page scripts call selectProfileImage, which stores the id for FileUploader before opening
	 * the picker.
	 */
	private class ProfileImageUploader {
		@JavascriptInterface
		public void selectProfileImage(String naverId) {
			FileUploader.setNaverIdForUploadFile(naverId);
			launchPhotoSelector();
		}
	}

	private class NMobileGameWebChromeClient extends WebChromeClient {
		/**
		 * These overloads match the file chooser callbacks of older WebView releases. Each one
		 * stores the callback and opens the picker.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			uploadFile(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			uploadFile(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			uploadFile(uploadMsg);
		}

		private void uploadFile(ValueCallback<Uri> uploadMsg) {
			mUploadMsg = uploadMsg;
			launchPhotoSelector();
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Any progress below 100, for example 40, asks to show the dialog, which is a no-op if
			// it is already showing; 100 dismisses it.
			if (newProgress < 100) {
				changeProgressDialog(PROGRESS_DIALOG_SHOW);
			} else {
				changeProgressDialog(PROGRESS_DIALOG_DISMISS);
			}
		}
	}

	private class NMobileGameWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				if (WebToAppUtils.isWebToAppUrlScheme(url)) {
					processWeb2App(url);
					return true;
				}
			} catch (ChannelingException e) {
				mEventListener.onError(e.toErrorResult());
				mActivity.finish();
				return false;
			}

			return super.shouldOverrideUrlLoading(view, url);
		}

		private void processWeb2App(String url) throws AuthException {
			Uri uri = Uri.parse(url);
			WebToAppUrlSchemeHost host = WebToAppUrlSchemeHost.getObjFromHost(uri.getHost());
			// A host that does not map to a known scheme host is treated as a login failure.
			if (host == null) {
				throw new AuthException(AuthErrorType.LOGIN_FAIL, "not defined web2app url scheme host.");
			}
			
			switch (host) {
			case GET_PROFILE:
				String actionName = uri.getQueryParameter("action");
				// Only the AFTER_SET_PROFILE action shows the saved toast. Every GET_PROFILE link
				// then fetches the profile, whose listener ends the activity.
				if (GetProfileUrlSchemeAction.isEqual(GetProfileUrlSchemeAction.AFTER_SET_PROFILE, actionName)) {
					Toast.makeText(mActivity, "내 게임센터 프로필이 저장되었습니다.", Toast.LENGTH_SHORT).show();
				}
				getProfile();
				break;
			case INVITE_CODE_COPY:
				String inviteCode = uri.getQueryParameter("inviteCode");
				// Copies the inviteCode query value and shows the given confirmation text.
				ClipboardUtils.copyStringToClipboard(mActivity,inviteCode,"초대 코드를 복사하였습니다.");
				break;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			// A connection error only shows a notice. It neither retries nor falls back, so the
			// activity stays on the page.
			if (errorCode == WebViewClient.ERROR_CONNECT) {
				new AlertDialog.Builder(mActivity).setMessage("네트워크 연결 상태를 확인해주세요").setPositiveButton("확인", null).show();
			} else {
				if (retryCount++ < MAX_RETRY_LOADING_COUNT) {
					Log.w(TAG, "occred receiving web view error and retry to request : count (" + retryCount + ")");
					view.loadUrl(failingUrl);
				} else {
					// Fallback: reset the counter, blank the page and fetch the profile, so login
					// completes without the profile page.
					Log.e(TAG, "프로필 설정 페이지에서 오류가 발생하여 프로필 설정 과정을 skip 합니다.");
					initializeRetryCount();
					viewEmptyPage(view);
					getProfile();
					super.onReceivedError(view, errorCode, description, failingUrl);
				}
			}
		}

		private void initializeRetryCount() {
			retryCount = 0;
		}

		private void viewEmptyPage(final WebView view) {
			// Replaces the WebView's error page with an empty HTML document.
			view.loadData("", "text/html", "UTF-8");
		}
	}

	public void uploadFileResult(Uri data) {
		// On this branch the image is uploaded, and the page function imageUploadBySDK gets the
		// URL or fileUploadFail gets the error message. Otherwise the Uri goes to the stored
		// chooser callback, which is then cleared.
		if (OsUtils.isOverKitkat()) {
			changeProgressDialog(PROGRESS_DIALOG_SHOW);
			FileUploader.uploadFile(mActivity, data, FileUploadType.IMAGE, new FileUploadListener() {
				@Override
				public void onSuccess(final String uploadImageUrl) {
					// Upload callbacks are posted to the UI thread before calling loadUrl and
					// touching the dialog.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							loadUrl("javascript:imageUploadBySDK('" + uploadImageUrl + "');");
							changeProgressDialog(PROGRESS_DIALOG_DISMISS);
						}
					});
				}

				@Override
				public void onError(final FileUploadErrorType errorType) {
					mActivity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							loadUrl("javascript:fileUploadFail('" + errorType.getMessage() + "')");
							changeProgressDialog(PROGRESS_DIALOG_DISMISS);
						}
					});
				}
			});
		} else {
			mUploadMsg.onReceiveValue(data);
			mUploadMsg = null;
		}
	}
	
	/**
	 * Posts to the UI thread so any thread can call it. The isShowing checks make repeated show or
	 * dismiss requests harmless.
	 */
	private void changeProgressDialog(final int mode) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (mode) {
				case PROGRESS_DIALOG_SHOW:
					if (!mProgressDialog.isShowing()) {
						mProgressDialog.show();
					}
					break;
				case PROGRESS_DIALOG_DISMISS:
					if (mProgressDialog.isShowing()) {
						mProgressDialog.dismiss();
					}
					break;
				default:
					break;
				}
			}
		});
	}

	/**
	 * Opens a chooser for openable image content. The result returns to mActivity under
	 * IMAGE_UPLOAD_REQUEST_CODE.
	 */
	private void launchPhotoSelector() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");
		intent.putExtra("crop", true);
		Intent destIntent = Intent.createChooser(intent, "Select Image");
		mActivity.startActivityForResult(destIntent, NMobileGameActivity.IMAGE_UPLOAD_REQUEST_CODE);
	}
}
