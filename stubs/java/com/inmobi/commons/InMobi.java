// Stand-in for the InMobi SDK's entry point. The real SDK registers the app with InMobi's ad
// service, which is not rebuilt: this one only logs the app id it is started with.
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public class InMobi {
	public static void initialize(Activity activity, String appId) {
		Log.i("InMobi", "initialize " + appId + " for " + activity.getPackageName());
	}
}
