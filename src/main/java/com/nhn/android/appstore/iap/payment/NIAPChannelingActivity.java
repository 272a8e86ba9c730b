/*
 * Starts a payment only after looking up the signed-in user's member number through the profile
 * API, and also offers a guest path that skips that lookup. requestPayment hands off to
 * requestPaymentWithMemberNo, which opens an asynchronous HTTP call. The call's listener parses
 * the reply and passes the number to the four-argument requestPayment overload. Any failure is
 * reported through makeErrorResult under the payment request code.
 */
package com.nhn.android.appstore.iap.payment;

import android.text.TextUtils;
import android.util.Log;

import com.nhn.android.appstore.iap.code.NIAPRequestType;
import com.nhn.android.appstore.iap.error.NIAPSDKErrorType;
import com.nhn.mgc.sdk.common.api.ApiDefines;
import com.nhn.mgc.sdk.common.api.ApiEventListener;
import com.nhn.mgc.sdk.common.api.ApiHttpClient;
import com.nhn.mgc.sdk.common.api.ApiResult;
import com.nhn.mgc.sdk.common.exception.ChannelingException;
import com.nhn.mgc.sdk.common.exception.api.ApiErrorType;
import com.nhn.mgc.sdk.common.exception.api.ApiException;
import com.nhn.mgc.sdk.common.exception.sdk.SDKErrorType;
import com.nhn.mgc.sdk.common.result.ErrorResult;
import com.nhn.mgc.sdk.common.util.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 게임런처 계정 기반의 인앱결제를 진행하는 Activity
 */
public abstract class NIAPChannelingActivity extends NIAPActivity {
    private static final String TAG = LogUtils.getTag(NIAPChannelingActivity.class);
    

    /** 
     * GetMyProfile로부터 memberNo를 얻어와 결제 처리.
     *  
     */
    @Override
    public void requestPayment(final String productCode, final int paymentPrice, final String orderData) {
        // This returns before payment begins, because payment only starts once the profile call
        // completes.
        requestPaymentWithMemberNo(productCode, paymentPrice, orderData);
    }

    
    /**
     * 멤버번호를 확인하지 않고 결제 처리. requestPayment를 호출하면 멤버번호를 획득하여 파라미터로 추가해주기 때문에
     * 멤버번호가 꼭 필요한 결제가 아닌경우에는 이 메소드를 호출해 주도록 한다.
     *  
     */
    public void requestPaymentByGuest(final String productCode, final int paymentPrice, final String orderData) {
        // Calls the inherited three-argument payment directly, bypassing the override above that
        // would first fetch the member number.
        super.requestPayment(productCode, paymentPrice, orderData);
    }
    
    
    private void requestPaymentWithMemberNo(final String productCode, final int paymentPrice, final String orderData) {

        /* 사용자 멤버번호 획득. */
        try {
            // The listener captures the payment arguments so its callback can continue the payment
            // once the profile reply arrives.
            ApiHttpClient apiHttpClient = ApiHttpClient.create(ApiDefines.GET_PROFILE.getApiDefine(),
                    getProfileApiEventListener(productCode, paymentPrice, orderData));
            // The request is built before open sends it, and the outcome comes back through the
            // listener's onSuccess or onError.
            apiHttpClient.setHttpRequest();
            apiHttpClient.open();
        } catch (ChannelingException e) {
            Log.e(TAG, e.getMessage(), e);
            ErrorResult errorResult = e.toErrorResult();
            // Only an uninitialized SDK maps to CHANNELING_NOT_INITIALIZE, and any other
            // channeling error during setup is reported as an auth failure.
            if (TextUtils.equals(SDKErrorType.NOT_INITIALIZED.getCode(), errorResult.getCode())) {
                makeErrorResult(NIAPRequestType.REQUEST_PAYMENT.getCode(),
                        NIAPSDKErrorType.CHANNELING_NOT_INITIALIZE);
            } else {
                makeErrorResult(NIAPRequestType.REQUEST_PAYMENT.getCode(), NIAPSDKErrorType.CHANNELING_AUTH);
            }
        }
        
    }
    
    
    private ApiEventListener getProfileApiEventListener(final String productCode, final int paymentPrice, final String orderData) {
        
        return new ApiEventListener() {
            
            @Override
            public void onSuccess(ApiResult successResult) {
                try {
                    // If getMemberNo fails, the catch below reports an auth error and no payment
                    // is attempted.
                    int memberNo = getMemberNo(successResult.getResult());
                    requestPayment(productCode, paymentPrice, orderData, memberNo);
                } catch (ChannelingException e) {
                    Log.e(TAG, e.getMessage(), e);
                    makeErrorResult(NIAPRequestType.REQUEST_PAYMENT.getCode(), NIAPSDKErrorType.CHANNELING_AUTH);
                }
            }

            @Override
            public void onError(ApiResult errorResult) {
                // A failed profile lookup is reported with the same auth error as an unreadable
                // reply.
                makeErrorResult(NIAPRequestType.REQUEST_PAYMENT.getCode(), NIAPSDKErrorType.CHANNELING_AUTH);
            }
        };
        
    }
    
    
    /**
     * Expects the result text to be a JSON array with exactly one object holding an integer
     * memberNo, so [{"memberNo":123}] yields 123.
     */
    private int getMemberNo(String result) throws ApiException {
        try {
            JSONArray resultArray = new JSONArray(result);
            
            if (resultArray.length() != 1) {
                throw new ApiException(ApiErrorType.PROCESSING, "invalid get my profile api result");
            }
            
            JSONObject resultObj = resultArray.getJSONObject(0);

            return resultObj.getInt("memberNo");
        } catch (JSONException e) {
            // Malformed JSON, or a memberNo that is missing or not an integer, raises
            // JSONException and is wrapped as a PROCESSING error.
            throw new ApiException(ApiErrorType.PROCESSING, "api result parsing error", e);
        } catch (Exception e) {
            throw new ApiException(ApiErrorType.PROCESSING, "unknown api result error", e);
        }
    }
    
}
