/*
 * Builds tracking parameter strings and sends one of two analytics events, user certification or
 * UV login, to fixed HTTP endpoints through GalaxyNetUtil. Game version, user id and user name
 * come from setEventParams. Game id, device id, platform and country are read from static
 * CyvilorLoginSystemProperty fields. Each logEvent overload picks the event, logs its parameters
 * and runs the matching check. If the check fails it returns quietly; otherwise it posts the
 * parameters as bytes using the static Context.
 */
package com.telsalin.login.analytics;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.telsalin.login.CyvilorLoginSystemProperty;
import com.telsalin.login.net.GalaxyNetUtil;

public class CyvilorAnalyticsSystem
{
	final public static String TAG = CyvilorAnalyticsSystem.class.getSimpleName();

	/**
	 * Static, so every instance shares it; only the context-taking constructor sets it, and the
	 * no-argument constructor keeps whatever was stored before.
	 */
	static private Context mContext = null;
	
	/**
	 * Event codes accepted by logEvent(int); any other value does nothing.
	 */
	final static public int CYVILOR_ANALYTICS_TYPE_CERTI_USER = 0;
	final static public int CYVILOR_ANALYTICS_TYPE_UV_LOGIN = 1;
	
	final public static String CYVILOR_USER_CERT = "http://public.tracking.example/link/cert.asp";
	final public static String CYVILOR_UV_CERT = "http://public.tracking.example/link/uv.asp";
	
	/**
	 * Both constructors overwrite this, so Instance() returns the most recently constructed
	 * object, or null if none has been built yet.
	 */
	static private CyvilorAnalyticsSystem mSingleton = null;
	public CyvilorAnalyticsSystem()
	{
		mSingleton = this;
	}
	public CyvilorAnalyticsSystem(Context pContext)
	{
		mSingleton = this;
		mContext = pContext;
	}
	
	public static CyvilorAnalyticsSystem Instance()
	{
		return mSingleton;
	}
	
	private String mGameVer = null;
	private String mUserId = null;
	private String mUserName = null;
	
	/**
	 * Identifies the device rather than the user. Only the version goes through Uri.encode; the
	 * property values are appended as they are.
	 */
	public String getCyvilorBaseParams()
	{
		return "gameid="+CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingGameId
				+ "&ver="+Uri.encode(mGameVer)
				+ "&device_id="+CyvilorLoginSystemProperty.CyvilorLoginSystem_UniqueDeviceID
				+"&plat="+CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingPlatformId
				+"&country="+CyvilorLoginSystemProperty.CyvilorLoginSystem_CountryCode;
	}
	
	public String getCyvilorUserCertParams()
	{
		return getCyvilorBaseParams();
	}
	
	public String getCyvilorUserCertUrl()
	{
		return CYVILOR_USER_CERT+"?"+getCyvilorUserCertParams();
	}
	
	/**
	 * Swaps the device id for user id and name. A null user name becomes an empty name= value, and
	 * a name such as "A B" is encoded as "A%20B".
	 */
	public String getUvCertParams()
	{		
		return "gameid="+CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingGameId
				+ "&ver="+Uri.encode(mGameVer)
				+ "&userid="+Uri.encode(mUserId)
				+ "&name="+(mUserName==null?"":Uri.encode(mUserName))
				+"&plat="+CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingPlatformId
				+"&country="+CyvilorLoginSystemProperty.CyvilorLoginSystem_CountryCode;
	}
	
	public String getUvCertUrl()
	{
		return CYVILOR_UV_CERT+"?"+getUvCertParams();
	}
	
	/**
	 * Sets the values read by both parameter builders and all three checks; an empty version fails
	 * every check, so call this before logEvent.
	 */
	public void setEventParams(String ver, String userId, String userName)
	{
		mGameVer = ver;
		mUserId = userId;
		mUserName = userName;
		
		Log.i(TAG, "setEventParams gamever: "+mGameVer+", userId: "+mUserId+", userName: "+mUserName);
	}
	
	/**
	 * Requires version, user id, platform, country and game id to be non-null and non-empty,
	 * matching the UV parameters, which carry no device id.
	 */
	public boolean isValidUvInput()
	{
		if (mGameVer==null ||mGameVer.length()==0 || mUserId==null || mUserId.length()==0
				|| CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingPlatformId == null || CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingPlatformId.length()==0
				|| CyvilorLoginSystemProperty.CyvilorLoginSystem_CountryCode == null || CyvilorLoginSystemProperty.CyvilorLoginSystem_CountryCode.length()==0
				|| CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingGameId == null || CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingGameId.length()==0)
		{
			Log.i(TAG, "isValidUvInput return false!!!");
			
			return false;
		}
		
		return true;
	}
	
	/**
	 * Matches the user certification parameters: requires the device id but not the user id.
	 */
	public boolean isValidUserInput()
	{
		if (mGameVer==null ||mGameVer.length()==0
				|| CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingPlatformId == null || CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingPlatformId.length()==0
				|| CyvilorLoginSystemProperty.CyvilorLoginSystem_CountryCode == null || CyvilorLoginSystemProperty.CyvilorLoginSystem_CountryCode.length()==0
				|| CyvilorLoginSystemProperty.CyvilorLoginSystem_UniqueDeviceID == null || CyvilorLoginSystemProperty.CyvilorLoginSystem_UniqueDeviceID.length()==0
				|| CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingGameId == null || CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingGameId.length()==0)
		{
			Log.i(TAG, "isValidUserInput return false!!!");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Requires the union of the other two checks, both user id and device id.
	 */
	public boolean isValidInput()
	{
		if (mGameVer==null ||mGameVer.length()==0 || mUserId==null || mUserId.length()==0
				|| CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingPlatformId == null || CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingPlatformId.length()==0
				|| CyvilorLoginSystemProperty.CyvilorLoginSystem_CountryCode == null || CyvilorLoginSystemProperty.CyvilorLoginSystem_CountryCode.length()==0
				|| CyvilorLoginSystemProperty.CyvilorLoginSystem_UniqueDeviceID == null || CyvilorLoginSystemProperty.CyvilorLoginSystem_UniqueDeviceID.length()==0
				|| CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingGameId == null || CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingGameId.length()==0)
		{
			Log.i(TAG, "isValidInput return false!!!");
			return false;
		}
		
		return true;
	}
	
	/**
	 * Parameters are logged before validation, so rejected events still appear in the log.
	 */
	public void logEvent(final int event)
	{
		if (event==CYVILOR_ANALYTICS_TYPE_CERTI_USER)
		{
			Log.i(TAG, "logEvent event: "+event+", params: "+getCyvilorUserCertParams());
			
			if (!isValidUserInput())
			{
				Log.i(TAG, "logEvent is valid user input false!");
				return;
			}
			
			// The parameters go as the body bytes to the bare endpoint, not as the query string
			// built by getCyvilorUserCertUrl(). getBytes() uses the platform default charset.
			GalaxyNetUtil.callDownloadData(mContext, 
											false,
											CYVILOR_USER_CERT, 
											getCyvilorUserCertParams().getBytes(),
											8);
		}
		else if (event==CYVILOR_ANALYTICS_TYPE_UV_LOGIN)
		{
			Log.i(TAG, "logEvent event: "+event+", params: "+getUvCertParams());
			
			if (!isValidUvInput())
			{
				Log.i(TAG, "logEvent is valid uv input false!");
				return;
			}
			
			// Same call as the user certification branch, but with the UV endpoint, the UV body
			// and 7 as the last argument.
			GalaxyNetUtil.callDownloadData(mContext, 
					false,
					CYVILOR_UV_CERT, 
					getUvCertParams().getBytes(),
					7);
		}
	}
	
	/**
	 * Names match case-insensitively, so "bas-uv-login" also sends the UV event. Unknown names do
	 * nothing, and a null event throws NullPointerException at the first comparison.
	 */
	public void logEvent(final String event)
	{
		if (event.equalsIgnoreCase("BAS-USER-CERTIFICATE"))
		{
			Log.i(TAG, "logEvent event: "+event+", params: "+getCyvilorUserCertParams());
			
			if (!isValidUserInput())
			{
				Log.i(TAG, "logEvent is valid user input false!");
				return;
			}
			
			GalaxyNetUtil.callDownloadData(mContext, 
											false,
											CYVILOR_USER_CERT, 
											getCyvilorUserCertParams().getBytes(),
											8);
		}
		else if (event.equalsIgnoreCase("BAS-UV-LOGIN"))
		{
			Log.i(TAG, "logEvent event: "+event+", params: "+getUvCertParams());
			
			if (!isValidUvInput())
			{
				Log.i(TAG, "logEvent is valid uv input false!");
				return;
			}
			
			GalaxyNetUtil.callDownloadData(mContext, 
					false,
					CYVILOR_UV_CERT, 
					getUvCertParams().getBytes(),
					7);
		}
	}
}
