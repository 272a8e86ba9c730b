/*
 * Parses an API response body as JSON into status, code, message and result, folding any parse
 * failure into a fixed UNKNOWN error with status 999. A body that contains "error_code" is treated
 * as a signing failure. Success means the code equals "0".
 */
package com.nhn.mgc.sdk.common.api;

import android.text.TextUtils;
import android.util.Log;

import com.nhn.mgc.sdk.common.exception.api.ApiErrorType;
import com.nhn.mgc.sdk.common.exception.auth.AuthErrorType;
import com.nhn.mgc.sdk.common.result.ErrorResult;
import com.nhn.mgc.sdk.common.util.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiResult {

	public static final String API_SUCCESS_CODE = "0";
	public static final int API_UNKNOWN_HTTP_STATUS = 999;

	private static final String TAG = LogUtils.getTag(ApiResult.class);

	private int httpStatusCode;
	private String code;
	private String message;
	private String result;
	

	/**
	 * For example, (200, {"code":"0","result":"ok"}) gives status 200, code "0", result "ok" and a
	 * null message. A null or non-JSON string, or JSON without "code", throws JSONException and
	 * yields UNKNOWN with status 999.
	 */
	private ApiResult(int httpStatusCode, String result) {
		try {
			JSONObject resultJson = new JSONObject(String.valueOf(result));
			// Any body with "error_code" replaces the real HTTP status with 999 and drops the
			// payload.
			if (resultJson.has("error_code")) {
				this.httpStatusCode = API_UNKNOWN_HTTP_STATUS;
				this.code = AuthErrorType.SIGNING_FAIL.getCode();
				this.message = AuthErrorType.SIGNING_FAIL.getDesc();
				this.result = null;
			} else {
				this.httpStatusCode = httpStatusCode;
				this.code = resultJson.getString("code");
				this.result = resultJson.has("result") ? resultJson.getString("result") : null;
				this.message = resultJson.has("message") ? resultJson.getString("message") : null;
			}
		} catch (JSONException e) {
			Log.e(TAG, "api result parsing error. : " + result, e);
			this.code = ApiErrorType.UNKNOWN.getCode();
			this.message = ApiErrorType.UNKNOWN.getDesc();
			this.result = null;
			this.httpStatusCode = API_UNKNOWN_HTTP_STATUS;
		}
	}
	
	public static ApiResult parse(int httpStatusCode, String result) {
		return new ApiResult(httpStatusCode, result);
	}
	
	/**
	 * Used for failures that have no HTTP response, so the status is 999.
	 */
	public static ApiResult parse(String result) {
		return new ApiResult(API_UNKNOWN_HTTP_STATUS, result);
	}
	
	public String getCode() {
		return code;
	}
	
	public int getHttpStatusCode() {
		return httpStatusCode;
	}
	
	public String getResult() {
		return result;
	}
	
	public String getMessage() {
		return message;
	}
	
	public boolean isSuccess() {
		return TextUtils.equals(API_SUCCESS_CODE, code);
	}
	
	public ErrorResult toErrorResult() {
		return ErrorResult.newInstance(getCode(), getMessage());
	}


}
