package com.nhn.mgc.sdk.common.upload;

import android.app.Activity;
import android.net.Uri;
import android.util.Log;

import com.nhn.mgc.sdk.common.api.ApiContentType;
import com.nhn.mgc.sdk.common.api.ApiDefine;
import com.nhn.mgc.sdk.common.api.ApiEventListener;
import com.nhn.mgc.sdk.common.api.ApiHttpClient;
import com.nhn.mgc.sdk.common.api.ApiHttpMethod;
import com.nhn.mgc.sdk.common.api.ApiResult;
import com.nhn.mgc.sdk.common.exception.ChannelingException;
import com.nhn.mgc.sdk.common.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

/**
 * 웹 페이지에서 고른 파일을 게임센터 API 로 올린다. 파일을 백그라운드에서 읽어, 다른 API 와 같이 서명된
 * POST 로 보낸다 (JSON 본문: naverId 와 Base64 로 담은 파일). 결과는 업로드된 파일의 URL, 또는 실패 사유.
 */
public class FileUploader {
	private static final String TAG = LogUtils.getTag(FileUploader.class);

	private static String naverIdForUploadFile = null;

	/** 다음 업로드를 요청한 네이버 아이디 (웹 페이지가 알려준다). */
	public static void setNaverIdForUploadFile(String naverId) {
		naverIdForUploadFile = naverId;
	}

	/** uri 가 null 이면 파일 선택이 취소된 것이다. */
	public static void uploadFile(final Activity activity, final Uri uri, final FileUploadType uploadType,
			final FileUploadListener fileUploadListener) {
		if (uri == null) {
			fileUploadListener.onError(FileUploadErrorType.CANCELED);
			return;
		}

		new Thread(new Runnable() {
			public void run() {
				String body;
				try {
					body = new JSONObject().put("naverId", naverIdForUploadFile)
							.put("file", android.util.Base64.encodeToString(read(activity, uri), android.util.Base64.NO_WRAP))
							.toString();
				} catch (Exception e) {
					Log.e(TAG, "fail to read upload file : " + uri, e);
					fileUploadListener.onError(FileUploadErrorType.READ_FAIL);
					return;
				}

				try {
					ApiDefine apiDefine = ApiDefine.get(uploadType.getUri(), ApiContentType.JSON, ApiHttpMethod.POST)
							.setNeedOAuthSigning(true);
					ApiHttpClient apiHttpClient = ApiHttpClient.create(apiDefine, getUploadApiEventListener(fileUploadListener));
					apiHttpClient.setBody(body);
					apiHttpClient.setHttpRequest();
					apiHttpClient.open();
				} catch (ChannelingException e) {
					Log.e(TAG, "fail to upload file.", e);
					fileUploadListener.onError(FileUploadErrorType.UPLOAD_FAIL);
				}
			}
		}).start();
	}

	private static byte[] read(Activity activity, Uri uri) throws IOException {
		InputStream in = activity.getContentResolver().openInputStream(uri);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			for (int count; (count = in.read(buffer)) > 0;) {
				out.write(buffer, 0, count);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static ApiEventListener getUploadApiEventListener(final FileUploadListener fileUploadListener) {
		return new ApiEventListener() {
			@Override
			public void onSuccess(ApiResult successResult) {
				try {
					fileUploadListener.onSuccess(new JSONObject(successResult.getResult()).getString("url"));
				} catch (Exception e) {
					Log.e(TAG, "invalid upload api result : " + successResult.getResult(), e);
					fileUploadListener.onError(FileUploadErrorType.UPLOAD_FAIL);
				}
			}

			@Override
			public void onError(ApiResult errorResult) {
				Log.e(TAG, "upload api error : " + errorResult.getCode() + " " + errorResult.getMessage());
				fileUploadListener.onError(FileUploadErrorType.UPLOAD_FAIL);
			}
		};
	}
}
