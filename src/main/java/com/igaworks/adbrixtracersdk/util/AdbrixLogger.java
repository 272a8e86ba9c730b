package com.igaworks.adbrixtracersdk.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.igaworks.adbrixtracersdk.cores.ATLogger;

/**
 * The tracker's log: levels as ATLogger's (0 error ... 3 debug). A line marked for the toast log
 * is also handed to ATLogger.ToastLog on the main thread, which shows it while toast logging is on.
 */
public class AdbrixLogger {
	private static final ATLogger logger = new ATLogger();

	public static void Logging(Context context, String tag, String msg, int level) {
		Logging(context, tag, msg, level, false);
	}

	public static void Logging(final Context context, String tag, final String msg, int level, boolean toastLog) {
		logger.Logging(tag, msg, level);
		if (toastLog && context != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					ATLogger.ToastLog(msg, context);
				}
			});
		}
	}
}
