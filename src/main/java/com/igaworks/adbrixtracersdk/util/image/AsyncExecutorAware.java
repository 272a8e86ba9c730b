/*
 * Interface for objects that accept an AsyncExecutor of the same result type through a setter.
 */
package com.igaworks.adbrixtracersdk.util.image;

public interface AsyncExecutorAware<T> {
    void setAsyncExecutor(AsyncExecutor<T> asyncExecutor);
}
