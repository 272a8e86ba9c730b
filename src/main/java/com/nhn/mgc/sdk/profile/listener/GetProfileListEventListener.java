/*
 * Callback for the profile-list request, receiving a result Bundle or an ErrorResult.
 */
package com.nhn.mgc.sdk.profile.listener;

import android.os.Bundle;

import com.nhn.mgc.sdk.common.result.ErrorResult;

public interface GetProfileListEventListener {

    void onSuccess(Bundle resultBundle);

    void onError(ErrorResult errorResult);

}
