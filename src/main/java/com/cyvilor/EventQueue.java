package com.cyvilor;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Hands the engine the events of the UI: each one runs off the UI thread, in the order pushed.
 */
public class EventQueue {
	public interface NativeCallBack {
		public void NativeRun();
	}

	private static final Executor mQueue = Executors.newSingleThreadExecutor();

	public static void PushEvent(final NativeCallBack event) {
		mQueue.execute(new Runnable() {
			@Override
			public void run() {
				event.NativeRun();
			}
		});
	}
}
