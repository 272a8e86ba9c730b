/*
 * Callback for a friend-delete request: a result Bundle on success, an ErrorResult on failure.
 */
package com.nhn.mgc.sdk.friend.listener;

import android.os.Bundle;

import com.nhn.mgc.sdk.common.result.ErrorResult;

/**
 * 친구 삭제 요청 리스너
 */
public interface DeleteFriendEventListener {
	public void onSuccess(Bundle result);
	public void onError(ErrorResult errorResult); 
}
