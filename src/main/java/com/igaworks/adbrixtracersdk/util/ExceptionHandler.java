/*
 * Uncaught-exception handler that writes the throwable's full stack trace into a string and logs
 * it at error level; it only logs and passes the exception to no other handler.
 */
package com.igaworks.adbrixtracersdk.util;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		StringWriter stackTrace = new StringWriter();
		ex.printStackTrace(new PrintWriter(stackTrace));
		Log.e("Android Plugin Exception", stackTrace.toString());
	}

}
