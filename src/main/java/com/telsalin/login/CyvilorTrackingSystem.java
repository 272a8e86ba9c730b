package com.telsalin.login;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

import com.facebook.AppEventsLogger;
import com.igaworks.adbrixtracersdk.cores.ADBrixReceiver;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.inmobi.commons.InMobi;
import com.inmobi.commons.analytics.androidsdk.IMAdTrackerReceiver;
import com.telsalin.login.net.GalaxyNetUtil;

/**
 * Routes the Play Store install referrer to the InMobi and AdBrix receivers, and drives the
 * per-session tracking hooks. The Activity lifecycle must call onCreate, onResume, onPause and
 * onDestroy on this object.
 */
public class CyvilorTrackingSystem extends BroadcastReceiver{
	
	public final static String CYVILOR_URL = "http://tracking.example:8888/d.aspx";
	public final static String JUMPTAP_URL = "http://sa.jumptap.com/a/conversion";
	private static final String TAG = CyvilorTrackingSystem.class.getSimpleName();
	/**
	 * Static, so the most recent Context passed to the constructor is the one used by every
	 * instance, including the worker threads started in onCreate.
	 */
	private static Context mContext = null;
		
	/**
	 * default constructor.
	 */	
	public CyvilorTrackingSystem () {				
	}
	/**
	 * constructor implementation.
	 * @param context current Activity
	 */
	public CyvilorTrackingSystem (Context context) {
		mContext = context;
	}
	/**
	 * Get internal CYVILOR Tracking Parameters function.
	 * @return Internal CYVILOR Tracking Parameters function.
	 */
	public String getCyvilorTrackingParams() {
		// Values are joined without URL encoding, so an id containing '&' or '=' would split into
		// extra parameters.
		return "g=" + CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingGameId +
			   "&u=" + CyvilorLoginSystemProperty.CyvilorLoginSystem_UniqueDeviceID +
			   "&p=" + CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingPlatformId +
			   "&c=" + CyvilorLoginSystemProperty.CyvilorLoginSystem_CountryCode;		
	}
	public String getCyvilorTrackingUrl() {
		return CYVILOR_URL + "?" + getCyvilorTrackingParams();
	}
	/**
	 * Get JumpTap Tracking Parameters function.
	 * @return JumpTap Tracking Parameters function.
	 */
	public String getJumpTapTackingParams() {
		return "hid=" + CyvilorLoginSystemProperty.CyvilorLoginSystem_UniqueDeviceID +
			   "&app=" + CyvilorLoginSystemProperty.PackageName +
			   "&event=Download";			   
	}
	public String getJumpTapTackingUrl() {
		return JUMPTAP_URL + "?" + getJumpTapTackingParams();
	}
	/**
	 * Tracking systems onCreate function.
	 */
	public void onCreate(){				
		//send tracking params to internal CYVILOR tracking server.
		if( CyvilorLoginSystemProperty.isUseCyvilorTracking() ) {
			Log.i(TAG, "onCreate isUseCyvilorTracking url: " + CYVILOR_URL + ", params: " + getCyvilorTrackingParams());
			new Thread(new Runnable() {
				public void run(){
					// The query string is sent as the request body to the bare CYVILOR_URL, not
					// appended to it. getCyvilorTrackingUrl is not used on this path.
					GalaxyNetUtil.callDownloadData(mContext, false, CYVILOR_URL, getCyvilorTrackingParams().getBytes(), 3);
				}
			}).start();
		}
		
		//initialize InMobi ad tracking.
		if( CyvilorLoginSystemProperty.isUseInMobilTracking() ) {
			// The cast needs the constructor to have been given an Activity. Any other Context
			// throws ClassCastException here when InMobi tracking is on.
			InMobi.initialize((Activity) mContext, CyvilorLoginSystemProperty.CyvilorLoginSystem_InMobilId);
		}
		
		//send tracking params to External JumpTap tracking server.
		if( CyvilorLoginSystemProperty.isUseJumpTapTracking() ) {
			Log.i(TAG, "onCreate isUseJumpTapTracking url: " + JUMPTAP_URL + ", params: " + getJumpTapTackingParams());			
			new Thread(new Runnable() {
				public void run(){
					GalaxyNetUtil.callDownloadData(mContext, false, JUMPTAP_URL, getJumpTapTackingParams().getBytes(), 3);
				}
			}).start();			
		}
		// Registering at runtime only catches a referrer broadcast sent while this object is
		// alive. onDestroy must run after this, or the receiver leaks.
		mContext.registerReceiver(this, new IntentFilter("com.android.vending.INSTALL_REFERRER"));
		Log.i(TAG, "onCreate finished!!!");
	}
	/**
	 * Tracking systems onPause function.
	 */	
	public void onPause(){				
		if( CyvilorLoginSystemProperty.isUseAdBrixTracking() ) {
			ADBrixManager.endSession();
		}		
	}
	/**
	 * Tracking systems onResume function.
	 */	
	public void onResume(){		
		//Facebook에서 설치를 통한 실행 검증
		if( CyvilorLoginSystemProperty.isUseFacebookTracking() ) {
			AppEventsLogger.activateApp(mContext, CyvilorLoginSystemProperty.CyvilorLoginSystem_FacebookId);
		}
		if( CyvilorLoginSystemProperty.isUseAdBrixTracking() ) {
			ADBrixManager.startSession(mContext);
		}
	}	
	/**
	 * Tracking systems onDestroy function.
	 */		
	public void onDestroy() {
		// Throws IllegalArgumentException if onCreate never registered this receiver, or if
		// onDestroy is called twice.
		mContext.unregisterReceiver(this);
	}
	/**
	 * Tracking systems onReceive function implement.
	 */
	public void onReceive(Context context, Intent intent) {		
		Log.i(TAG, "BroadcastReceiver action=" + intent.getAction());		
		// A broadcast without an action makes getAction() return null, and this call would then
		// throw NullPointerException.
		if( intent.getAction().equals("com.android.vending.INSTALL_REFERRER") ) {
			Log.i(TAG, "BroadcastReceiver INSTALL_REFERRER!!!");
			if( CyvilorLoginSystemProperty.isUseInMobilTracking() ) {
				//IMAdTrackerReceiver를 이용해 처리한다.
				new IMAdTrackerReceiver().onReceive(context, intent);
			}
			
			// Both SDK receivers get the same intent, so enabling InMobi and AdBrix together
			// reports one install to each.
			if( CyvilorLoginSystemProperty.isUseAdBrixTracking() ) {
				new ADBrixReceiver().onReceive(context, intent);
			}
			
				
		}
	}
}
