// Stand-in for the Facebook SDK 3.x app events logger. The real one reports the app's launch to
// Facebook for install tracking; an ad-tracking service is not rebuilt: this one only logs it.
package com.facebook;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
	public static void activateApp(Context context, String applicationId) {
		Log.i("AppEventsLogger", "activateApp " + applicationId + " " + context.getPackageName());
	}
}
