/*
 * Holds a conversion key with its retry count as a mutable bean; the no-argument constructor
 * leaves both at zero, and the setters can change either later.
 */
package com.igaworks.adbrixtracersdk.model;

public class RetryCompleteConversion {
	private int conversionKey;
	private int retryCount;

	public RetryCompleteConversion() {
	}
	
	public RetryCompleteConversion(int conversionKey, int retryCount) {
		this.conversionKey = conversionKey;
		this.retryCount = retryCount;
	}

	public int getConversionKey() {
		return conversionKey;
	}

	public void setConversionKey(int conversionKey) {
		this.conversionKey = conversionKey;
	}

	public int getRetryCount() {
		return retryCount;
	}

	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
}
