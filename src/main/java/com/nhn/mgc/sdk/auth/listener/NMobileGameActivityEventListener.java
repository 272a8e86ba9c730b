package com.nhn.mgc.sdk.auth.listener;

import android.os.Bundle;

import com.nhn.mgc.sdk.common.result.ErrorResult;

/**
 * 네이버 모바일 게임 SDK 의 NMobileGameActivity event listener
 * 
 */
public interface NMobileGameActivityEventListener {

	/**
	 * Success result for the activity; the Bundle holds whatever data the finished screen returns.
	 */
	public void onSuccess(Bundle success);

	public void onError(ErrorResult errorResult);

	/**
	 * Called when the user backs out; the view actions call this and then finish the activity.
	 */
	public void onCancel();
}
