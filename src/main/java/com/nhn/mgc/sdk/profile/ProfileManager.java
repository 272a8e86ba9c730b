/*
 * Wraps two profile API calls and one profile-edit screen behind a lazily created shared instance.
 * Both fetch methods build an ApiHttpClient on the GET_PROFILE definition with a wrapping
 * ApiEventListener, prepare the request, then open it. Results come back through that wrapper,
 * which turns the raw result string into a Bundle for the caller's listener. A ChannelingException
 * while building or opening is handed to the caller's onError instead of propagating. The edit
 * path does no networking: it starts NMobileGameActivity and passes the caller's listener to it
 * inside the intent.
 */
package com.nhn.mgc.sdk.profile;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.nhn.mgc.sdk.auth.NMobileGameActivity;
import com.nhn.mgc.sdk.auth.listener.ModifyProfileEventListener;
import com.nhn.mgc.sdk.auth.listener.NMobileGameActivityEventListenerBridge;
import com.nhn.mgc.sdk.auth.view.ViewType;
import com.nhn.mgc.sdk.common.api.ApiDefines;
import com.nhn.mgc.sdk.common.api.ApiEventListener;
import com.nhn.mgc.sdk.common.api.ApiHttpClient;
import com.nhn.mgc.sdk.common.api.ApiResult;
import com.nhn.mgc.sdk.common.exception.ChannelingException;
import com.nhn.mgc.sdk.common.exception.api.ApiErrorType;
import com.nhn.mgc.sdk.common.exception.api.ApiException;
import com.nhn.mgc.sdk.common.exception.sdk.SDKErrorType;
import com.nhn.mgc.sdk.common.exception.sdk.SDKException;
import com.nhn.mgc.sdk.common.result.ResultBundle;
import com.nhn.mgc.sdk.common.util.LogUtils;
import com.nhn.mgc.sdk.profile.listener.GetMyProfileEventListener;
import com.nhn.mgc.sdk.profile.listener.GetProfileListEventListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 포탈 프로필 관련 매니저, 싱글톤 패턴 매니저
 */
public class ProfileManager {

    /** 매니저 인스턴스 */
    private static ProfileManager instance = null;

    private static final String TAG = LogUtils.getTag(ProfileManager.class);

    /** 포탈 회원번호 */
    public static final String PROFILE_KEY_MEMBER_NUMBER = "memberNo";

    /** 프로필 닉네임 */
    public static final String PROFILE_KEY_NICKNAME = "nickname";

    /** 매니저 싱글톤 getInstance */
    public static ProfileManager getInstance() {
        // Every call takes the class lock, so the null check and the creation happen once even
        // when threads race; later calls still pay for the lock.
        synchronized (ProfileManager.class) {
            if (instance == null) {
                instance = new ProfileManager();
            }
            return instance;
        }
    }

    /** [사용자] 프로필 조회 (get my profile) */
    public void getMyProfile(final GetMyProfileEventListener getMyProfileEventListener) {
        try {
            // The own-profile request sends no parameters, unlike getProfile, which uses the same
            // API definition with memberNo query pairs.
            ApiHttpClient apiHttpClient = ApiHttpClient.create(ApiDefines.GET_PROFILE.getApiDefine(),
                    getMyProfileApiEventListener(getMyProfileEventListener));
            apiHttpClient.setHttpRequest();
            apiHttpClient.open();
        } catch (ChannelingException e) {
            Log.e(TAG, e.getMessage(), e);
            getMyProfileEventListener.onError(e.toErrorResult());
        }
    }

    /** 프로필 목록 조회 (회원번호 목록) */
    public void getProfile(final List<String> memberNoList, final GetProfileListEventListener getProfileListEventListener) {
        try {
            ApiHttpClient apiHttpClient = ApiHttpClient.create(ApiDefines.GET_PROFILE.getApiDefine(),
                    getProfileListApiEventListener(getProfileListEventListener));
            // getMemberNoListParams runs before setHttpRequest and open, so a null or empty list
            // throws SDKException before any request is prepared.
            apiHttpClient.setGetParams(getMemberNoListParams(memberNoList));
            apiHttpClient.setHttpRequest();
            apiHttpClient.open();
        } catch (ChannelingException e) {
            Log.e(TAG, e.getMessage(), e);
            getProfileListEventListener.onError(e.toErrorResult());
        }
    }

    /** 프로필 수정 화면 활성화 */
    public void modifyMyProfile(Context context, ModifyProfileEventListener modifyProfileEventListener) {
        // The intent carries the listener bridge and the EDIT_PROFILE view type as the enum's name
        // string; this method returns once the launch is requested and reports nothing itself.
        Intent modifyProfileIntent = new Intent(context, NMobileGameActivity.class);

        // 프로필 수정 이벤트 리스너 브릿지 설정
        modifyProfileIntent.putExtra("EVENT_LISTENER_BRIDGE",
                new NMobileGameActivityEventListenerBridge(modifyProfileEventListener));

        // 액티비티 뷰 타입 설정
        modifyProfileIntent.putExtra("VIEW_TYPE_KEY", ViewType.EDIT_PROFILE.name());

        // NewTask 설정
        modifyProfileIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // FLAG_ACTIVITY_NEW_TASK, set above, lets this launch work from a non-Activity context
        // such as an application context, where Android otherwise refuses it.
        context.startActivity(modifyProfileIntent);
    }

    /**
     * 회원번호 리스트 파라미터 셋팅
     * 
     * @throws SDKException
     */
    private List<NameValuePair> getMemberNoListParams(List<String> memberNoList) throws SDKException {
        // Null and empty lists are rejected here rather than sending a request with no memberNo at
        // all.
        if (memberNoList == null || memberNoList.size() == 0) {
            throw new SDKException(SDKErrorType.INVALID_PARAMETERS, "not exist member no list");
        }

        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // One pair per entry with the key repeated: a list of "101" and "202" becomes memberNo=101
        // and memberNo=202, with order and duplicates kept as given.
        for (String memberNo : memberNoList) {
            params.add(new BasicNameValuePair(PROFILE_KEY_MEMBER_NUMBER, memberNo));
        }

        return params;
    }

    /** 1. 프로필 api event listener */
    private ApiEventListener getMyProfileApiEventListener(final GetMyProfileEventListener getMyProfileEventListener) {
        // Success must parse to a JSON array of exactly one object, which becomes the caller's
        // Bundle; anything else ends in the caller's onError.
        return new ApiEventListener() {
            @Override
            public void onSuccess(final ApiResult successResult) {
                try {
                    // Exceptions raised inside the caller's own onSuccess are also caught in
                    // getProfileByResult, so they too arrive as onError.
                    getProfileByResult(successResult.getResult());
                } catch (ApiException e) {
                    Log.e(TAG, e.getMessage(), e);
                    getMyProfileEventListener.onError(e.toErrorResult());
                }

            }

            private void getProfileByResult(String result) throws ApiException {

                try {
                    JSONArray jsonArray = new JSONArray(result);
                    // Zero or several entries are rejected: "[]" or a two-object array fails,
                    // while a one-object array yields that object as the bundle source.
                    if (jsonArray.length() != 1) {
                        throw new ApiException(ApiErrorType.PROCESSING, "invalid get my profile api result");
                    }

                    JSONObject profileJson = jsonArray.getJSONObject(0);

                    // Only the single object, re-serialized to a string, reaches ResultBundle; the
                    // surrounding array is dropped.
                    getMyProfileEventListener.onSuccess(new ResultBundle(profileJson.toString()).toBundle());
                } catch (JSONException e) {
                    // JSON errors and any other exception are both reported as PROCESSING errors,
                    // with the original kept as the cause.
                    throw new ApiException(ApiErrorType.PROCESSING, "api result parsing error", e);
                } catch (Exception e) {
                    throw new ApiException(ApiErrorType.PROCESSING, "unknown api result error", e);
                }

            }

            @Override
            public void onError(final ApiResult errorResult) {
                getMyProfileEventListener.onError(errorResult.toErrorResult());
            }
        };
    }

    /** 2. 프로필 리스트 api event listener */
    private ApiEventListener getProfileListApiEventListener(final GetProfileListEventListener getProfileListEventListener) {
        // Unlike the own-profile wrapper, the list result is not parsed or checked; the whole raw
        // string goes to ResultBundle, so its shape is left to the caller.
        return new ApiEventListener() {
            @Override
            public void onSuccess(final ApiResult successResult) {
                getProfileListEventListener.onSuccess(new ResultBundle(successResult.getResult()).toBundle());
            }

            @Override
            public void onError(final ApiResult errorResult) {
                getProfileListEventListener.onError(errorResult.toErrorResult());
            }
        };

    }

}
