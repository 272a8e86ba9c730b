package com.nhn.mgc.sdk.invite.listener;

import android.os.Bundle;

import com.nhn.mgc.sdk.common.result.ErrorResult;

/**
 * 게임 초대 메세지 요청 리스너
 */
public interface GetInviteInfoEventListener {
	/**
	 * Receives the invite message information, or the error that stopped the request.
	 */
	public void onSuccess(Bundle result);
	public void onError(ErrorResult errorResult); 
}
