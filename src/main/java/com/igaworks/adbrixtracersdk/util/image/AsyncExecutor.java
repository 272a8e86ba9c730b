package com.igaworks.adbrixtracersdk.util.image;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Runs a task on a background thread and delivers its result, or its exception, to the callback on
 * the main thread.
 */
public class AsyncExecutor<T> {
	private static final ExecutorService workers = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "AsyncExecutor");
			thread.setDaemon(true);
			return thread;
		}
	});

	private final Callable<T> task;
	private final AsyncCallback<T> callback;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public AsyncExecutor(Callable<T> task, AsyncCallback<T> callback) {
		this.task = task;
		this.callback = callback;
	}

	public void execute() {
		workers.execute(new Runnable() {
			@Override
			public void run() {
				try {
					final T result = task.call();
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.onResult(result);
						}
					});
				} catch (final Exception e) {
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callback.exceptionOccured(e);
						}
					});
				}
			}
		});
	}
}
