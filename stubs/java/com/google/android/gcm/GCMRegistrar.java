// Stand-in for the Google Cloud Messaging client library (a retired SDK that cannot be had): the
// registrar. register() plays the GCM service's part: it generates a registration id and sends it
// back to the app as a REGISTRATION broadcast, which GCMBroadcastReceiver hands to the app's
// GCMBaseIntentService; the service keeps the id, and getRegistrationId() returns it.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;

import java.security.SecureRandom;

public final class GCMRegistrar {

	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_ERROR = "error";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String ERROR_INVALID_SENDER = "INVALID_SENDER";
	private static final String PREFERENCES = "com.google.android.gcm";
	private static final String PROPERTY_REG_ID = "regId";

	private GCMRegistrar() {
	}

	/** GCM needs Android 2.2 (API level 8). */
	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8 (instead of " + Build.VERSION.SDK_INT + ")");
		}
	}

	/** The manifest must declare a receiver for the registration and the message broadcasts. */
	public static void checkManifest(Context context) {
		PackageManager pm = context.getPackageManager();
		for (String action : new String[] { ACTION_REGISTRATION, ACTION_MESSAGE }) {
			Intent intent = new Intent(action).setPackage(context.getPackageName());
			if (pm.queryBroadcastReceivers(intent, 0).isEmpty()) {
				throw new IllegalStateException("No receiver allowed to receive " + action);
			}
		}
	}

	/** The kept registration id, or "" when the app is not registered. */
	public static String getRegistrationId(Context context) {
		return preferences(context).getString(PROPERTY_REG_ID, "");
	}

	public static void register(Context context, String... senderIds) {
		Intent intent = new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName());
		if (senderIds.length == 0 || senderIds[0].length() == 0) {
			intent.putExtra(EXTRA_ERROR, ERROR_INVALID_SENDER);
		} else {
			byte[] id = new byte[114];
			new SecureRandom().nextBytes(id);
			intent.putExtra(EXTRA_REGISTRATION_ID, "APA91b" + Base64.encodeToString(id, Base64.URL_SAFE | Base64.NO_WRAP));
		}
		context.sendBroadcast(intent);
	}

	static void setRegistrationId(Context context, String regId) {
		preferences(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}
}
