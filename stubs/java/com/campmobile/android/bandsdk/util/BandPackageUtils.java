// Stand-in for the Band SDK's package helper: whether the Band app is installed, and its store
// page.
package com.campmobile.android.bandsdk.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class BandPackageUtils {
	public static final String BAND_PACKAGE = "com.nhn.android.band";

	public static boolean isBandInstalled(Context context) {
		try {
			context.getPackageManager().getPackageInfo(BAND_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static void installBand(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BAND_PACKAGE)));
	}
}
