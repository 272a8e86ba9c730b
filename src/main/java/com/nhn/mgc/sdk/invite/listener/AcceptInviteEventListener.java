package com.nhn.mgc.sdk.invite.listener;

import android.os.Bundle;

import com.nhn.mgc.sdk.common.result.ErrorResult;

/**
 * 초대 수락 요청 리스너
 */
public interface AcceptInviteEventListener {
	/**
	 * Receives the outcome of an invite acceptance request.
	 */
	public void onSuccess(Bundle result);
	public void onError(ErrorResult errorResult); 
}
