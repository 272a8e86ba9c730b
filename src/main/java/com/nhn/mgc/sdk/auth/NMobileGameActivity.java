/*
 * Hosts the SDK's web view screens. The view type in the intent picks an action from
 * ViewActionFactory, which drives the web view and reports to the listener unwrapped from the
 * intent's bridge. Login results from a separate request are saved as the access token and secret
 * and handed back to the same view action. Image picks for web file uploads may pass through a
 * crop step before the resulting file Uri goes back to the web view. Destroying the screen clears
 * the login cookie.
 */
package com.nhn.mgc.sdk.auth;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nhn.mgc.sdk.auth.listener.NMobileGameActivityEventListener;
import com.nhn.mgc.sdk.auth.listener.NMobileGameActivityEventListenerBridge;
import com.nhn.mgc.sdk.auth.view.ViewActionFactory;
import com.nhn.mgc.sdk.auth.view.ViewType;
import com.nhn.mgc.sdk.common.exception.ChannelingException;
import com.nhn.mgc.sdk.common.exception.auth.AuthErrorType;
import com.nhn.mgc.sdk.common.exception.auth.AuthException;
import com.nhn.mgc.sdk.common.exception.sdk.SDKException;
import com.nhn.mgc.sdk.common.result.ErrorResult;
import com.nhn.mgc.sdk.common.util.LogUtils;
import com.nhn.mgc.sdk.common.util.OsUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public class NMobileGameActivity extends Activity {
	public static final String DEFAULT_APP_NAME = "네이버 모바일 게임 채널링 앱";

	public static final String VIEW_TYPE_KEY = "VIEW_TYPE_KEY";

	public static final int NAVER_LOGIN_REQUEST_CODE = 101;

	public static final int IMAGE_UPLOAD_REQUEST_CODE = 201;
	private static final int IMAGE_CROP_REQUEST_CODE = 202;
	private static final int IMAGE_CROP_REQUEST_CODE_KITKAT_OS_VERSION = 203;

	private static final String TAG = LogUtils.getTag(NMobileGameActivity.class);
	
	private boolean mIsSuccessViewAction = false;
	private ViewType currentViewType;
	private NMobileGameActivityEventListener mNMobileGameActivityEventListener = null;
	private Uri mCropImagePathUri = null;
	private NMobileGameWebView mWebView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initWebViewAndSetEventListener();

		// valueOf throws if the extra is missing or is not a ViewType name.
		currentViewType = ViewType.valueOf(getIntent().getStringExtra(VIEW_TYPE_KEY));
		Log.d(TAG, "view type : " + currentViewType);
		try {
			// The returned flag is checked in onWindowFocusChanged: while it is false, any focus
			// gain reports error 9204 and closes the activity.
			mIsSuccessViewAction = ViewActionFactory.getInstance(currentViewType).doAction(this, mWebView,
					mNMobileGameActivityEventListener);
		} catch (SDKException e) {
			Log.e(TAG, "NMobileGameActivity onCreate() error has occured!", e);
			mNMobileGameActivityEventListener.onError(e.toErrorResult());
			finish();
		}

	}

	/**
	 * The listener must be extracted first, because the web view is built with it and every error
	 * path reports through it; the view starts hidden.
	 */
	private void initWebViewAndSetEventListener() {
		mNMobileGameActivityEventListener = extractEventListenerFromBridge();
		mWebView = new NMobileGameWebView(this, mNMobileGameActivityEventListener);
		mWebView.setVisibility(View.GONE);
		setContentView(mWebView);
	}

	private NMobileGameActivityEventListener extractEventListenerFromBridge() {
		NMobileGameActivityEventListenerBridge eventListenerBridge = getIntent().getParcelableExtra(
				"EVENT_LISTENER_BRIDGE");
		return eventListenerBridge.getEventListener();
	}

	@Override
	public void onBackPressed() {
		try {
			// Back is not passed to super; the current view action shows its own alert instead, so
			// the activity does not close here.
			ViewActionFactory.getInstance(currentViewType).showBackButtonAlert(this, mNMobileGameActivityEventListener);
		} catch (SDKException e) {
			Log.e(TAG, "NMobileGameActivity onBackPressed() error has occured!", e);
			mNMobileGameActivityEventListener.onError(e.toErrorResult());
		}
	}

	@Override
	protected void onDestroy() {
		// mWebView stays null only if onCreate failed before the view was built; otherwise the
		// auth cookie is cleared on destroy.
		if (mWebView != null)
			AuthCookieManager.clearAuthCookie();
		super.onDestroy();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!mIsSuccessViewAction && hasFocus) {
			mNMobileGameActivityEventListener.onError(ErrorResult.newInstance("9204",
					"naver mobile game view loding has failed!"));
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Any ChannelingException from a branch is reported and closes the activity, including
		// LOGIN_FAIL for an unexpected login result code. Any other exception is reported as code
		// 9999.
		try {
			switch (requestCode) {
			case NAVER_LOGIN_REQUEST_CODE:
				switch (resultCode) {
				case RESULT_OK:
					onSuccessNaverLogin(intent);
					break;
				case RESULT_CANCELED:
					onCancelNaverLogin(intent);
					break;
				default:
					Log.e(TAG, "invalid login result.");
					throw new AuthException(AuthErrorType.LOGIN_FAIL);
				}
				break;
			case IMAGE_UPLOAD_REQUEST_CODE:
				Uri uploadImagePath = null;
				// A cancelled pick or a missing intent leaves the Uri null, and that null is still
				// passed on to the web view.
				if (intent != null && resultCode == RESULT_OK) {
					uploadImagePath = intent.getData();
				}

				// Up to GINGERBREAD_MR1 the pick goes to the web view uncropped; later versions
				// crop it after a successful pick.
				if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
					mWebView.uploadFileResult(uploadImagePath);
				} else {
					switch (resultCode) {
					case RESULT_OK:
						onSuccessImageUpload(intent, uploadImagePath);
						break;
					default:
						mWebView.uploadFileResult(uploadImagePath);
						break;
					}
				}
				break;

			// The crop wrote into the cache file named by mCropImagePathUri; a failed crop returns
			// null.
			case IMAGE_CROP_REQUEST_CODE:
				switch (resultCode) {
				case RESULT_OK:
					mWebView.uploadFileResult(mCropImagePathUri);
					break;
				default:
					mWebView.uploadFileResult(null);
					break;
				}
				break;

			// On this path the crop returns a bitmap rather than a file. On failure, the original
			// pick kept in mCropImagePathUri is returned uncropped.
			case IMAGE_CROP_REQUEST_CODE_KITKAT_OS_VERSION:
				switch (resultCode) {
				case RESULT_OK:
					onSuccessCropKitkatOS(intent);
					break;
				default:
					mWebView.uploadFileResult(mCropImagePathUri);
					break;
				}

				break;
			}
		} catch (ChannelingException channelingEception) {
			Log.e(TAG, "channeling exception has occured", channelingEception);
			mNMobileGameActivityEventListener.onError(channelingEception.toErrorResult());
			finish();
		} catch (Exception e) {
			Log.e(TAG, "unknown exception has occured : ", e);
			mNMobileGameActivityEventListener.onError(ErrorResult.newInstance("9999",
					"unknown exception has occured! : " + e.getMessage()));
			finish();
		}

	}

	/**
	 * Writes the bitmap as a quality-100 PNG to cache file tmp_profile.png, replacing any older
	 * copy, and returns that file. Any failure, including a missing data extra, returns the
	 * uncropped pick instead.
	 */
	private void onSuccessCropKitkatOS(Intent intent) {
		try {
			Bitmap cropImage = intent.getExtras().getParcelable("data");
			File file = new File(getCacheDir(), "tmp_profile.png");
			if (file.exists())
				file.delete();
			file.createNewFile();

			BufferedOutputStream outStream = new BufferedOutputStream(new FileOutputStream(file));
			try {
				cropImage.compress(Bitmap.CompressFormat.PNG, 100, outStream);
				outStream.flush();
			} finally {
				outStream.close();
			}

			mWebView.uploadFileResult(Uri.fromFile(file));
		} catch (Exception e) {
			Log.e(TAG, "Image crop error", e);
			mWebView.uploadFileResult(mCropImagePathUri);
		}
	}

	/**
	 * Only the read and write grant flags of the pick result are copied, so the crop app can open
	 * the picked Uri. When isOverKitkat is true, the crop returns data and the original Uri is
	 * kept as a fallback. Otherwise an empty world-accessible cache file is created as the crop
	 * output. If anything throws, the uncropped pick goes to the web view.
	 */
	private void onSuccessImageUpload(Intent intent, Uri uploadImagePath) {
		try {
			Intent cropIntent = new Intent("com.android.camera.action.CROP");
			cropIntent.setDataAndType(uploadImagePath, "image/*");
			cropIntent.putExtra("scale", true);
			cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
			int takeFlags = intent.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
			cropIntent.addFlags(takeFlags);

			if (OsUtils.isOverKitkat()) {
				mCropImagePathUri = uploadImagePath;

				cropIntent.putExtra("return-data", true);
				startActivityForResult(cropIntent, IMAGE_CROP_REQUEST_CODE_KITKAT_OS_VERSION);
			} else {
				File file = new File(getCacheDir(), "tmp_profile.png");
				if (file.exists())
					file.delete();
				file.createNewFile();
				file.setReadable(true, false);
				file.setWritable(true, false);
				file.setExecutable(true, false);
				mCropImagePathUri = Uri.fromFile(file);
				cropIntent.putExtra("output", mCropImagePathUri);

				startActivityForResult(cropIntent, IMAGE_CROP_REQUEST_CODE);
			}

		} catch (Exception e) {
			Log.e(TAG, "Image crop error", e);
			mWebView.uploadFileResult(uploadImagePath);
		}
	}

	/**
	 * A cancel carrying oauth_error_code counts as a failed login and throws LOGIN_FAIL; only a
	 * plain cancel reaches onCancel.
	 */
	private void onCancelNaverLogin(Intent intent) throws AuthException {
		if (intent != null && intent.getStringExtra("oauth_error_code") != null) {
			Log.e(TAG, "invalid login cancel result.");
			throw new AuthException(AuthErrorType.LOGIN_FAIL);
		}

		mNMobileGameActivityEventListener.onCancel();
		finish();
	}

	/**
	 * A null intent throws LOGIN_FAIL. Otherwise the token and secret extras are saved as received
	 * before the current view action continues.
	 */
	private void onSuccessNaverLogin(Intent intent) throws AuthException, SDKException {
		if (intent == null) {
			Log.e(TAG, "invalid login success result.");
			throw new AuthException(AuthErrorType.LOGIN_FAIL);
		}
		
		String accessToken = intent.getStringExtra("oauth_token");
		String accessSecret = intent.getStringExtra("oauth_token_secret");
		AuthSharedPreferences.setAccessInfos(getApplicationContext(), accessToken, accessSecret);

		ViewActionFactory.getInstance(currentViewType).doActivityResultAction(this, mWebView,
				mNMobileGameActivityEventListener);
	}
}
