// Stand-in for the Google Cloud Messaging client library (a retired SDK that cannot be had): the
// receiver the manifest declares for GCM's registration and message broadcasts. It hands each one
// to the app's service, the one the manifest declares that extends GCMBaseIntentService.
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.util.Log;

public class GCMBroadcastReceiver extends BroadcastReceiver {

	private static final String TAG = "GCMBroadcastReceiver";

	@Override
	public final void onReceive(Context context, Intent intent) {
		try {
			ServiceInfo[] services = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES).services;
			for (ServiceInfo service : services == null ? new ServiceInfo[0] : services) {
				if (GCMBaseIntentService.class.isAssignableFrom(Class.forName(service.name))) {
					context.startService(new Intent(intent).setClassName(context, service.name));
					return;
				}
			}
			Log.e(TAG, "no GCMBaseIntentService in the manifest for " + intent.getAction());
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "own package not found", e);
		} catch (ClassNotFoundException e) {
			Log.e(TAG, "service class not found", e);
		}
	}
}
