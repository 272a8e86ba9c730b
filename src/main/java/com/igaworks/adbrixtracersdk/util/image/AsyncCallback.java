/*
 * Callback for an asynchronous task, invoked with its result, an exception, or cancellation.
 */
package com.igaworks.adbrixtracersdk.util.image;

public interface AsyncCallback<T> {
    void onResult(T value);
    void exceptionOccured(Exception e);
    void cancelled();
}
