/*
 * Builds an Apache HttpClient request from an ApiDefine, runs it on a background thread and hands
 * parsed ApiResult objects to an ApiEventListener. Callers get an instance through create, which
 * requires AuthManager to be initialized. They may then call setBody and setGetParams, then
 * setHttpRequest, which reads those values to assemble the request, and finally open. The request
 * built by setHttpRequest is kept in a field that open executes; calling open without it reports a
 * null-response error.
 */
package com.nhn.mgc.sdk.common.api;

import android.util.Log;

import com.nhn.mgc.sdk.auth.AuthManager;
import com.nhn.mgc.sdk.common.exception.api.ApiErrorType;
import com.nhn.mgc.sdk.common.exception.api.ApiException;
import com.nhn.mgc.sdk.common.exception.auth.AuthException;
import com.nhn.mgc.sdk.common.exception.sdk.SDKException;
import com.nhn.mgc.sdk.common.info.SDKInfo;
import com.nhn.mgc.sdk.common.security.HmacManager;
import com.nhn.mgc.sdk.common.util.LogUtils;
import com.nhn.mgc.sdk.common.util.OAuthUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.UnsupportedCharsetException;
import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class ApiHttpClient {

	private static final String TAG = LogUtils.getTag(ApiHttpClient.class);
	
	private static final String DEFAULT_ENCODING = "UTF-8";

	/**
	 * Called from the worker thread started by open, not from the caller's thread.
	 */
	private ApiEventListener apiEventListener;

	
	private ApiDefine apiDefine;
	/**
	 * Set by setHttpRequest and null until then.
	 */
	private HttpRequestBase httpRequest;
	private String body;
	/**
	 * Query pairs appended to the URL, always encoded as UTF-8 whatever encoding apiDefine
	 * declares.
	 */
	private List<NameValuePair> getParams;
	

	public static ApiHttpClient create(ApiDefine apiDefine, ApiEventListener apiEventListener) throws SDKException {
		// Throws before any instance exists if AuthManager has not been initialized.
		AuthManager.checkInitialize();
		
		ApiHttpClient client = new ApiHttpClient();
		client.apiEventListener = apiEventListener;
		client.apiDefine = apiDefine;
		
		return client;
	}

	
    /**
     * Returns at once; the request runs on a new thread and results arrive only through
     * apiEventListener.
     */
    public void open() {
        // 새로운 쓰레드 생성 및 구동
        new Thread(new Runnable() {
            public void run() {
            	HttpResponse response = null;
            	// With no request built, response stays null and the null-response error below is
            	// reported.
            	if (httpRequest != null) {
            		try {
        				HttpClient httpclient = new DefaultHttpClient();
        				response = httpclient.execute(httpRequest);
        			} catch (Exception e) {
        				Log.e(TAG, "unknown error during http execute", e);
        				// An exception message is rarely a JSON object, so ApiResult parsing
        				// usually turns it into the UNKNOWN error with status 999.
        				apiEventListener.onError(ApiResult.parse(e.getMessage()));
        				return;
        			}
            	}
            	
            	if (response == null) {
            		Log.e(TAG, "http response is null.");
            		apiEventListener.onError(ApiResult.parse("Http 응답으로 받은 Response가 null 입니다."));
            	} else {
            		int statusCode = response.getStatusLine().getStatusCode();
            		
            		HttpEntity entity = response.getEntity();
            		
    				InputStream instream = null;
    				try {
    					instream = entity.getContent();
    					
    					StringBuilder builder = new StringBuilder();
    					if (instream != null) {
    						BufferedReader reader = new BufferedReader(
    								new InputStreamReader(instream, apiDefine.getEncoding()));
    						String line;
    						// readLine drops line breaks, so a multi-line body is joined into one
    						// string before JSON parsing.
    						while ((line = reader.readLine()) != null) {
    							builder.append(line);
    						}
    						reader.close();
    						instream.close();
    					}
    					Log.d(TAG, builder.toString());
    					
    					
    					// Success is decided by the body's "code" field, not by the HTTP status;
    					// for example, status 500 with {"code":"0"} still goes to onSuccess.
    					ApiResult apiResult = ApiResult.parse(statusCode, builder.toString());

    					if (apiResult.isSuccess()) {
    						apiEventListener.onSuccess(apiResult);
    					} else {
    						apiEventListener.onError(apiResult);
    					}
    					
    				} catch (IllegalStateException e) {
    					Log.e(TAG, "http illegal state error", e);
    					apiEventListener.onError(ApiResult.parse(statusCode, e.getMessage()));
    				} catch (IOException e) {
    					Log.e(TAG, "http io error", e);
    					apiEventListener.onError(ApiResult.parse(statusCode, e.getMessage()));
    				} catch (Exception e) {
    					Log.e(TAG, "unknown http error", e);
    					apiEventListener.onError(ApiResult.parse(statusCode, e.getMessage()));
    				} finally {
    					// Also closes the stream when reading or parsing failed partway.
    					if (instream != null) {
    						try {
    							instream.close();
    						} catch (IOException e) {
    							Log.e(TAG, "http io error", e);
    						}
    					}
    				}            		
            	}
            }
        }).start();
    }
    
    
	/**
	 * Copies the current body and query parameters, so setBody and setGetParams must be called
	 * first; an unsupported encoding is rethrown as ApiException PROCESSING.
	 */
	public void setHttpRequest() throws AuthException, SDKException, ApiException {
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, apiDefine.getConnectionTimeout());
		HttpConnectionParams.setSoTimeout(httpParameters, apiDefine.getSocketTimeout());

		String url = null;
		if (getParams != null) {
			// For example, pairs a=1 and b="x y" give "a=1&b=x+y", because URLEncodedUtils.format
			// uses form encoding.
			String getParamString = URLEncodedUtils.format(getParams, DEFAULT_ENCODING);
			url = apiDefine.getUrl() + "?" + getParamString;
		} else {
			url = apiDefine.getUrl();
		}
		
		HttpRequestBase base = null;
		switch(apiDefine.getMethod()) {
		case GET:
			base = new HttpGet(url);
			break;
		case POST:
			base = new HttpPost(url);
			break;
		case PUT:
			base = new HttpPut(url);
			break;
		case DELETE:
			base = new HttpDelete(url);
			break;
		}
		
		// Connection and socket timeouts from apiDefine apply to this request only.
		base.setParams(httpParameters);
		
		try {
			base.setHeader(HTTP.CONTENT_TYPE, apiDefine.getContentType().getHeaderContentType());
			// A body can only be attached when the method carries an entity, that is POST or PUT,
			// because of the cast below.
			if (this.body != null) {
				((HttpEntityEnclosingRequestBase)base).setEntity(new StringEntity(body, apiDefine.getEncoding()));			
			}
		} catch (UnsupportedCharsetException e) {
			Log.e(TAG, "지원하지 않는 Enoding : " + apiDefine.getEncoding(), e);
			throw new ApiException(ApiErrorType.PROCESSING);
		}
			
		// OAuth signing is computed over the plain url, before the URI is replaced below.
		if (apiDefine.isNeedOAuthSigning()) { 
			OAuthUtils.doOAuthSigning(base, url);
		}
		
		SDKInfo.insertSDKInfoHeader(base);
		
		// Runs after signing and the SDK header insertion, replacing the request URI with the
		// value HmacManager returns for the url.
		base.setURI(URI.create(HmacManager.getEncryptUrl(url)));
		this.httpRequest = base;
	}
	

	public void setBody(String body) {
		this.body = body;
	}

	public void setGetParams(List<NameValuePair> getParams) {
		this.getParams = getParams;
	}


}
