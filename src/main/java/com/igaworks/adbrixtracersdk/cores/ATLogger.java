package com.igaworks.adbrixtracersdk.cores;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class ATLogger {

	public static final int LOG_E = 0;
	public static final int LOG_W = 1;
	public static final int LOG_I = 2;
	public static final int LOG_D = 3;
	public static final int LOG_V = 4;

	/**
	 * Shared by all instances; it controls only ToastLog, not Logging.
	 */
	private static boolean isEnableLog = false;

	public static void EnableToastLog() {
		isEnableLog = true;
	}

	public static void DisableToastLog() {
		isEnableLog = false;
	}

	/**
	 * Does nothing while toast logging is disabled, the default state.
	 */
	public static void ToastLog(String msg, Context context) {
		if (isEnableLog) {
			Toast.makeText(context, "[ADV]:" + msg,
					Toast.LENGTH_LONG).show();
		}
	}

	public void Logging(String Tag, String Message, int LogType) {
		Logging(Tag, null, Message, LogType);
	}

	/**
	 * When Trace is given, element 0 is taken as the caller, so the trace must be created inside
	 * the method that calls Logging. A LogType outside LOG_E to LOG_V logs nothing.
	 */
	public void Logging(String Tag, StackTraceElement[] Trace, String Message,
			int LogType) {

		try {
			// Stack Trace가 Null이 아니면 클래스명과 메소드명, 라인수 삽입
			if (Trace != null) {
				Message = "_CLASS_ = " + Trace[0].getClassName()
						+ "  _METHOD_ = " + Trace[0].getMethodName()
						+ "  _LINE_ = " + String.valueOf(Trace[0].getLineNumber())
						+ "  _MESSAGE_ = " + Message;
			}

			switch (LogType) {
			case LOG_V:
				Log.v(Tag, Message);
				break;
			case LOG_D:
				Log.d(Tag, Message);
				break;
			case LOG_I:
				Log.i(Tag, Message);
				break;
			case LOG_W:
				Log.w(Tag, Message);
				break;
			case LOG_E:
				Log.e(Tag, Message);
				break;
			}
		} catch (Exception ex) {
			Log.e("AdPOPcornLog", "AdPOPcornLog Logging Error");
		}
	}
}
