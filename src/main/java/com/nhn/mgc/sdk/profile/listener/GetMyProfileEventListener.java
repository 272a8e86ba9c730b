/*
 * Callback for the own-profile request, receiving a single-profile Bundle on success or an
 * ErrorResult.
 */
package com.nhn.mgc.sdk.profile.listener;

import android.os.Bundle;

import com.nhn.mgc.sdk.common.result.ErrorResult;

public interface GetMyProfileEventListener {

    public static final String HAS_PROFILE_YN_KEY = "hasProfileYN";

    public static final String HAS_PROFILE_Y = "Y";

    void onSuccess(Bundle resultBundle);

    void onError(ErrorResult errorResult);

}
