// Stand-in for the InMobi SDK's install-referrer receiver. The real one reports the install to
// InMobi's ad tracking, which is not rebuilt: this one only logs the referrer it receives.
package com.inmobi.commons.analytics.androidsdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IMAdTrackerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.i("IMAdTrackerReceiver", intent.getAction() + " referrer " + intent.getStringExtra("referrer"));
	}
}
