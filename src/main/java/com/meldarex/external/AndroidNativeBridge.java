package com.meldarex.external;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.telsalin.login.CyvilorLoginSystem;
import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: the Unity player, with the plug-ins' state. It creates the login system
 * and forwards its lifecycle, activity results and keys to it.
 */
public class AndroidNativeBridge extends UnityPlayerActivity {
	/** Live (true) or test (false) billing key for NaverPayActivity. */
	public static boolean mIsPublic = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A Unity host loads no native library for the login system's callbacks.
		CyvilorLoginSystem.setUseNativeJni(false);
		CyvilorLoginSystem.onCreate(this, savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		CyvilorLoginSystem.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		CyvilorLoginSystem.onResume();
	}

	@Override
	protected void onPause() {
		CyvilorLoginSystem.onPause();
		super.onPause();
	}

	@Override
	protected void onStop() {
		CyvilorLoginSystem.onStop();
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		CyvilorLoginSystem.onDestroy();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		CyvilorLoginSystem.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return CyvilorLoginSystem.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}
}
