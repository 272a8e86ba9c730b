package com.telsalin.login.net;

/**
 * Callbacks that an HTTP data task reports to: progress as an int, a failure as an exception, a
 * finished GalaxyHttpDataTaskResult, or cancellation.
 */
public interface GalaxyHttpDataTaskListener {
	public void OnHttpDataTaskProgressUpdate(int progress);

	public void OnHttpDataTaskError(Exception exception);

	public void OnHttpDataTaskFinish(GalaxyHttpDataTaskResult result);

	public void OnHttpDataTaskCancel();
}
