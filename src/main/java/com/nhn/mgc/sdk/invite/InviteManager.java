/*
 * Sends two invite API calls and reports their results to the caller's listener: one fetches
 * invite message info for a URL scheme, the other accepts an invite code. Each public method
 * builds a JSON body and creates an ApiHttpClient from an ApiDefines entry and an adapter
 * listener. It then calls setBody, setHttpRequest and open, in that order. The adapter turns an
 * ApiResult into a Bundle through ResultBundle on success, or into an ErrorResult on error. A
 * ChannelingException raised while the request is prepared or opened is logged and passed to the
 * caller's onError instead of escaping.
 */
package com.nhn.mgc.sdk.invite;

import android.util.Log;

import com.nhn.mgc.sdk.common.api.ApiDefines;
import com.nhn.mgc.sdk.common.api.ApiEventListener;
import com.nhn.mgc.sdk.common.api.ApiHttpClient;
import com.nhn.mgc.sdk.common.api.ApiResult;
import com.nhn.mgc.sdk.common.exception.ChannelingException;
import com.nhn.mgc.sdk.common.exception.sdk.SDKErrorType;
import com.nhn.mgc.sdk.common.exception.sdk.SDKException;
import com.nhn.mgc.sdk.common.result.ResultBundle;
import com.nhn.mgc.sdk.common.util.LogUtils;
import com.nhn.mgc.sdk.invite.listener.AcceptInviteEventListener;
import com.nhn.mgc.sdk.invite.listener.GetInviteInfoEventListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 초대 기능 관련 Manager
 */
public class InviteManager { 
	
	private static final String TAG = LogUtils.getTag(InviteManager.class);
	public final static String MEMBER_NUMBER = "memberNo"; 
	/**
	 * Created on first use by getInstance and shared by every later caller.
	 */
	private static InviteManager instance;
	
	public static InviteManager getInstance() { 
		// Taking the class lock on every call keeps two threads from each creating an instance, so
		// the first call creates it and all later calls get the same one.
		synchronized (InviteManager.class) {
			if (instance == null) { 
				instance = new InviteManager();
			}
			return instance;
		}
	} 
	 
	/** 
	 * 게임 초대 메세지 정보 요청  
	 *   
	 * @param urlScheme 자동 실행용 URL Scheme
	 * @param getInviteInfoEventListener {@link GetInviteInfoEventListener}
	 */
	public void getInviteInfo(String urlScheme, GetInviteInfoEventListener getInviteInfoEventListener) { 
		try {
			ApiHttpClient apiHttpClient
				= ApiHttpClient.create(ApiDefines.INVITE_MESSAGE.getApiDefine(), getInviteInfoApiEventListener(getInviteInfoEventListener));
			// An empty or null scheme makes makeInviteInfoBody throw SDKException here, before
			// setHttpRequest or open runs.
			apiHttpClient.setBody(makeInviteInfoBody(urlScheme));
			apiHttpClient.setHttpRequest();
			apiHttpClient.open();
		} 
		catch (ChannelingException e) { 
			Log.e(TAG, e.getMessage(), e);
			getInviteInfoEventListener.onError(e.toErrorResult());
		} 
	} 
	/**
	 * Wraps the scheme in one JSON field; e.g. "mygame" gives {"urlscheme":"mygame"}. A null or
	 * empty scheme is rejected with INVALID_PARAMETERS.
	 */
	private String makeInviteInfoBody(String urlScheme) throws SDKException {
		if(urlScheme == null || urlScheme.length() == 0) 
			throw new SDKException(SDKErrorType.INVALID_PARAMETERS, "not exist url scheme.");
		try{
			JSONObject inviteInfoJson = new JSONObject();
			inviteInfoJson.put("urlscheme", urlScheme); 
			return inviteInfoJson.toString();
		}
		catch(JSONException e){
			throw new SDKException(SDKErrorType.INVALID_PARAMETERS, "invite message body error.", e);
		} 
	}
	/**
	 * 게임 초대 정보 요청 Listener 설정.
	 * 
	 * @param getInviteInfoEventListener {@link GetInviteInfoEventListener}
	 */
	private ApiEventListener getInviteInfoApiEventListener(final GetInviteInfoEventListener getInviteInfoEventListener){
		// Adapts the HTTP layer's ApiResult to the public listener; the captured final parameter
		// ties each request to its own caller.
		return new ApiEventListener() {
			@Override
			public void onSuccess(ApiResult successResult) {
				getInviteInfoEventListener.onSuccess(new ResultBundle(successResult.getResult()).toBundle());
			}
			@Override
			public void onError(ApiResult errorResult) {
				getInviteInfoEventListener.onError(errorResult.toErrorResult());
			}
	   };
	}
	 
	/**
	 * 초대 수락
	 * 
	 * @param inviteCode 초대 코드 정보
	 * @param acceptInviteEventListener {@link AcceptInviteEventListener}
	 */
	public void acceptInvite(String inviteCode, AcceptInviteEventListener acceptInviteEventListener) {
		try {
			ApiHttpClient apiHttpClient
				= ApiHttpClient.create(ApiDefines.ACCEPT_INVITE.getApiDefine(), acceptInviateApiEventListener(acceptInviteEventListener));
			apiHttpClient.setBody(makeInviteCodeBody(inviteCode));
			apiHttpClient.setHttpRequest();
			// open runs last, once the body and request are set, and its outcome reaches the
			// adapter's onSuccess or onError.
			apiHttpClient.open();
		} 
		catch (ChannelingException e) {
			Log.e(TAG, e.getMessage(), e);
			acceptInviteEventListener.onError(e.toErrorResult());
		}
    }
	/**
	 * Wraps the code in one JSON field; e.g. "AB12" gives {"inviteCode":"AB12"}.
	 */
	private String makeInviteCodeBody(String inviteCode) throws SDKException {
		try{
			JSONObject inviteCodeJson = new JSONObject();
			inviteCodeJson.put("inviteCode", inviteCode); 
			return inviteCodeJson.toString();
		}
		catch(JSONException e){
			throw new SDKException(SDKErrorType.INVALID_PARAMETERS, "invite code params error.", e);
		} 
	}
	private ApiEventListener acceptInviateApiEventListener(final AcceptInviteEventListener acceptInviteEventListener){
		return new ApiEventListener() {
			@Override
			public void onSuccess(ApiResult successResult) {
				acceptInviteEventListener.onSuccess(new ResultBundle(successResult.getResult()).toBundle());
			}
			@Override
			public void onError(ApiResult errorResult) {
				acceptInviteEventListener.onError(errorResult.toErrorResult());
			}
	   };
	} 
	
}
