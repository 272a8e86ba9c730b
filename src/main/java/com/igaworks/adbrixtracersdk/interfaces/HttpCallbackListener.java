/*
 * Single-method callback that receives a result of a caller-chosen type T.
 */
package com.igaworks.adbrixtracersdk.interfaces;

public interface HttpCallbackListener <T>{
	void callback(T result);
}
