/*
 * Sends a tracking event for a category and track code. It uses the HTTPS or HTTP endpoint, as
 * parameter.isSecurity_enable() chooses. The request parameters are built into one query string,
 * Base64-encoded and appended as the single q value. The request runs on a newly started
 * background thread, and the inherited logger then records the call. setContext replaces the
 * context held by the superclass.
 */
package com.igaworks.adbrixtracersdk.cores;

import android.content.Context;
import android.net.Uri;


public class AdPOPcornTracer2 extends AdPOPcornTracer{
	

	/*
	 * http_URL
	 */
	private final String TRACKING_REQUEST_URL = "http://live.adbrix.igaworks.com/adpopcorn/2/api/media/mediaservice.svc/Tracking?q=";
	
	/*
	 * https_URL
	 */
	private final String TRACKING_REQUEST_URL_FOR_HTTPS = "https://live.adbrix.igaworks.com/adpopcorn/2/api/media/mediaservice.svc/Tracking?q=";
	
	public AdPOPcornTracer2(String appkey, String hashkey,
	        String vendor, boolean security_enable, boolean test_server_enable,
	        Context context)
	{
		super(appkey, hashkey, vendor, security_enable, test_server_enable, context);		
	}
	
	/**
	 * TRACKING REQUEST TO ADPOPCORN SERVER
	 * 
	 * @param category
	 * @param track_code
	 * @param parameter
	 * @param context
	 */
	public void tracking(String category, String track_code, ATRequestParameter parameter, Context context)
	{
		String requestUrl; 
		
		if(parameter.isSecurity_enable())
			requestUrl = TRACKING_REQUEST_URL_FOR_HTTPS;
		else
			requestUrl = TRACKING_REQUEST_URL;

		String param = parameter.getTrackingParameter();
		// category and track_code are appended URL-encoded, as getTrackingParameter encodes its
		// values, e.g. "...&category=c&track_code=t".
		param += "&category="+Uri.encode(category)+"&track_code="+Uri.encode(track_code);
		// The log copy keeps the raw, unencoded values so they are readable.
		String log = "category="+category+" track_code="+track_code;
		
		// The whole query string, including category and track_code, travels as one Base64 value
		// after "q=".
		requestUrl += ATBase64.encodeString(param);
		
		if(parameter.isSecurity_enable())
		{
			Thread thread = new HttpsThread(requestUrl, 3);
			thread.start();			

		}else
		{
			Thread thread = new HttpThread(requestUrl, 3);
			thread.start();
		}			
		

		// These lines run after the thread starts, so they may appear before or after the request
		// is actually sent.
		logger.Logging("[TRACER]", "  ", ATLogger.LOG_I);
		logger.Logging("[TRACER]", "TRACKING START!!", ATLogger.LOG_I);
		logger.Logging("[TRACER]", "tracking check, log = " + log, ATLogger.LOG_I);
		logger.Logging("[TRACER]", "tracking url = " + requestUrl, ATLogger.LOG_I);
		logger.Logging("[TRACER]", "tracking param = " + param, ATLogger.LOG_I);

	}	
	
	public void setContext(Context context)
	{
		this.context = context;
	}	
}
