// Stand-in for the Facebook SDK 3.x asynchronous Graph request (see Request): the responses reach
// their callbacks on the UI thread.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

public class RequestAsyncTask {
	private final Request[] mRequests;

	public RequestAsyncTask(Request... requests) {
		mRequests = requests;
	}

	public RequestAsyncTask execute() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (Request request : mRequests) {
					Response response = request.execute();
					if (request.mCallback != null) {
						request.mCallback.onCompleted(response);
					}
				}
			}
		});
		return this;
	}
}
