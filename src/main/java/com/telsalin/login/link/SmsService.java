/*
 * Opens the device's SMS composer prefilled with text, through the activity held in
 * CyvilorLoginSystem.mActivity. On native builds it reports back through a JNI callback.
 * canSendSms checks whether the device has telephony hardware.
 */
package com.telsalin.login.link;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.telsalin.login.CyvilorLoginSystem;

public class SmsService {
	public final static String TAG = SmsService.class.getSimpleName();
	
	/**
	 * Needs CyvilorLoginSystem.mActivity to be set before it is called.
	 */
	public static boolean canSendSms() {		
		return CyvilorLoginSystem.mActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}
	
	public static void sendSms(final String text) {
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
		// A bare "smsto:" with no number leaves the recipient for the user to pick.
		smsIntent.setData(Uri.parse("smsto:"));	
        smsIntent.putExtra(Intent.EXTRA_TEXT, text);
		smsIntent.putExtra("sms_body", text);
	
		CyvilorLoginSystem.mActivity.startActivity(smsIntent);
		
		// Reports true as soon as the composer is started, before the user has sent anything.
		if(CyvilorLoginSystem.isNativeJni()) {
			smsSentCallback(true);
		}
	}

	public static native void smsSentCallback(boolean result);
}
