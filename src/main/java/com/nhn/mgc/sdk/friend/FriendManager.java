/*
 * Exposes friend operations, deleting a friend and fetching the friend list, through a lazily
 * created process-wide instance. Each call creates an ApiHttpClient for the matching API
 * definition with an adapter listener, prepares the request and opens it. The adapter turns the
 * API result into a Bundle via ResultBundle on success, or into an error result on failure, and
 * hands it to the caller's listener. A ChannelingException raised while building or opening the
 * request is logged and delivered to that same listener's onError instead of being thrown.
 */
package com.nhn.mgc.sdk.friend;

import android.text.TextUtils;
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
import com.nhn.mgc.sdk.friend.listener.DeleteFriendEventListener;
import com.nhn.mgc.sdk.friend.listener.GetFriendListEventListener;

import org.json.JSONException;
import org.json.JSONObject;

public class FriendManager {
    public static final String PROFILE_KEY_NICKNAME = "nickname";
    public static final String PROFILE_KEY_MEMBER_NUMBER = "memberNo";
    private static FriendManager instance;
    private static final String TAG = LogUtils.getTag(FriendManager.class);

    public static FriendManager getInstance() {
        // Creation happens under the class lock, so concurrent first calls end up sharing one
        // instance.
        synchronized (FriendManager.class) {
            if (instance == null) {
                instance = new FriendManager();
            }
            return instance;
        }
    }

    /**
     * The body is built after the client is created but before open, so an empty friendNo throws
     * from makeFriendNoBody and no request is opened.
     */
    public void deleteFriend(final String friendNo, final DeleteFriendEventListener deleteFriendEventListener) {
        try {
            ApiHttpClient apiHttpClient = ApiHttpClient.create(ApiDefines.DELETE_FRIEND.getApiDefine(),
                    getDeleteFriendApiEventListener(deleteFriendEventListener));
            apiHttpClient.setBody(makeFriendNoBody(friendNo));
            apiHttpClient.setHttpRequest();
            apiHttpClient.open();
        } catch (ChannelingException e) {
            Log.e(TAG, e.getMessage(), e);
            deleteFriendEventListener.onError(e.toErrorResult());
        }
    }

    /**
     * Serializes the friend number as JSON such as {"friendNo":"123"}; a null or empty number
     * throws INVALID_PARAMETERS instead.
     */
    private String makeFriendNoBody(final String friendNo) throws SDKException {
        if (TextUtils.isEmpty(friendNo)) {
            throw new SDKException(SDKErrorType.INVALID_PARAMETERS, "not exist friend memeber no.");
        }

        try {
            JSONObject friendJson = new JSONObject();
            friendJson.put("friendNo", friendNo);

            return friendJson.toString();
        } catch (JSONException e) {
            // The checked JSONException from put is reported with the same error type as an empty
            // number.
            throw new SDKException(SDKErrorType.INVALID_PARAMETERS, "make friend no body error.");
        }
    }

    /**
     * No body is set for this request; the list arrives only through the listener callbacks.
     */
    public void getFriendList(final GetFriendListEventListener getFriendListEventListener) {
        try {
            ApiHttpClient apiHttpClient = ApiHttpClient.create(ApiDefines.GET_FRIEND_LIST.getApiDefine(),
                    getFriendListApiEventListener(getFriendListEventListener));
            apiHttpClient.setHttpRequest();
            apiHttpClient.open();
        } catch (ChannelingException e) {
            Log.e(TAG, e.getMessage(), e);
            getFriendListEventListener.onError(e.toErrorResult());
        }
    }

    /**
     * On success the raw server result is wrapped in ResultBundle and passed on as a Bundle; on
     * error ApiResult's own error conversion is forwarded.
     */
    private ApiEventListener getFriendListApiEventListener(final GetFriendListEventListener getFriendListEventListener) {
        return new ApiEventListener() {
            @Override
            public void onSuccess(ApiResult successResult) {
                getFriendListEventListener.onSuccess(new ResultBundle(successResult.getResult()).toBundle());
            }

            @Override
            public void onError(ApiResult errorResult) {
                getFriendListEventListener.onError(errorResult.toErrorResult());
            }
        };
    }

    /**
     * Same shape as the list adapter, so a successful delete also delivers the server result as a
     * Bundle.
     */
    private ApiEventListener getDeleteFriendApiEventListener(final DeleteFriendEventListener deleteFriendEventListener) {
        return new ApiEventListener() {
            @Override
            public void onSuccess(ApiResult successResult) {
                deleteFriendEventListener.onSuccess(new ResultBundle(successResult.getResult()).toBundle());
            }

            @Override
            public void onError(ApiResult errorResult) {
                deleteFriendEventListener.onError(errorResult.toErrorResult());
            }
        };
    }
}
