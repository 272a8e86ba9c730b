package com.igaworks.adbrixtracersdk.cores;

import android.content.Context;

import com.igaworks.adbrixtracersdk.cpe.CPEProgressBarHandler;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixTracerStyler;

/**
 * Base of the tracers: holds the context they work in, their logger and the progress toast.
 */
public class AdPOPcornTracer {

	/** How long the progress toast stays, in ms, unless ADBrixTracerStyler sets its own. */
	protected static final int TOAST_DURATION = 3000;

	protected Context context;
	protected ATLogger logger = new ATLogger();

	public AdPOPcornTracer(String appkey, String hashkey, String vendor, boolean security_enable,
			boolean test_server_enable, Context context) {
		this.context = context;
		logger.Logging("[TRACER]", "tracer for appkey " + appkey + ", market " + vendor + ", security "
				+ security_enable + ", test server " + test_server_enable, ATLogger.LOG_D);
	}

	/** Shows the progress toast when the server asked for a popup. */
	public void makeToastPopup(boolean isPopup, String title, String msg, int max, int current) {
		if (isPopup) {
			CPEProgressBarHandler.makeToastPopup(context, title, msg, max, current, TOAST_DURATION);
		}
	}

	/** The toast icon is the app's icon unless the game set one. */
	public void initCustomIcon() {
		if (ADBrixTracerStyler.toastPopup.toastIconImage == 0) {
			ADBrixTracerStyler.toastPopup.toastIconImage = context.getApplicationInfo().icon;
		}
	}
}
