/*
 * Holds the outcome of an HTTP data task: a type code, the URL, the response status code and the
 * body bytes, all set in the constructor and read through getters only.
 */
package com.telsalin.login.net;

public class GalaxyHttpDataTaskResult {
	private int httpDataType;
	private String url;
	private int responseStatusCode;
	private byte[] httpData;
	
	public GalaxyHttpDataTaskResult(int dataType, String url, int responseStatusCode, byte[] httpData) {
		this.httpDataType = dataType;
		this.url = url;
		this.responseStatusCode = responseStatusCode;
		this.httpData = httpData;
	}
	
	public int getDataType() {
		return this.httpDataType;
	}
	
	public String getUrl() {
		return this.url;
	}
	
	public int getResponseStatusCode() {
		return this.responseStatusCode;
	}
	
	/**
	 * Returns the stored array itself, so changes made through it show in this result.
	 */
	public byte[] getHttpData() {
		return this.httpData;
	}
	
	public String toString() {
		// Leaves out the body bytes.
		return "Type:" + httpDataType + ", url:" + url + ", responseStateCode:" + responseStatusCode;
	}
}
