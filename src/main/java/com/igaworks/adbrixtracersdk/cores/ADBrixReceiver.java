package com.igaworks.adbrixtracersdk.cores;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;

/**
 * Receives the store's install referrer (the manifest's filter and CyvilorTrackingSystem deliver
 * only INSTALL_REFERRER): keeps its "referrer" extra for the referral request and hands on to
 * ADBrixManager.onReceiveReferral.
 */
public class ADBrixReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String referrer = intent.getStringExtra("referrer");
		Log.d("IGAW_QA", "ADBrixReceiver > referrer : " + referrer);
		ATRequestParameter.getATRequestParameter(context).setReferrer(referrer == null ? "" : referrer);
		ADBrixManager.onReceiveReferral(context);
	}
}
