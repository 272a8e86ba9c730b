/*
 * Holds one app-wide set of static settings for a login, invite and tracking layer, read from the
 * app's own string and bool resources. LoadProperty(context, id, country) must run first: it
 * stores the application context and Resources that every resource and preference helper
 * dereferences, then the private loader fills each field by resource name, leaving strings null
 * and flags at their defaults when a resource is missing. The isUse* checks read those fields,
 * treating an entry as enabled when its id is non-empty or its bool flag is true. Other helpers
 * build invite request URLs from mAppId, mSenderId and mReceiverIds, and persist ints and strings
 * in a private SharedPreferences file.
 */
package com.telsalin.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Log;

public class CyvilorLoginSystemProperty
{
	/**
	 * Bases for the four invite URL builders below; each builder appends "?" and its own query
	 * string.
	 */
	public final static String INVITE_NOTICE_URL = "http://invite.example/public/view.asp";
	public final static String INVITE_LIST_URL = "http://invite.example/public/DataView.asp";
	public final static String INVITE_COUNT_URL = "http://invite.example/public/DataIn.asp";
	public final static String INVITE_GET_URSER_URL = "http://invite.example/public/DataInvite.asp";
	
	/**
	 * One private SharedPreferences file serves both get and set pairs, so int and string values
	 * share one key space.
	 */
	private static final String PREF_NAME = "com.telsalin.login.CyvilorLoginSystem";
	private static final String TAG = CyvilorLoginSystemProperty.class.getSimpleName();
	/**
	 * Null until LoadProperty(context, ...) runs; the preference, resource and loader methods all
	 * dereference it, so calling them earlier throws NullPointerException.
	 */
	private static Context mContext = null;
	private static Resources mRes;

	// base info
	public static String mAppId = null;			// 인바이트를 위한 타겟 아이디.
	/**
	 * Sent as the cnt value of the notice URL; stays 0 unless something assigns it.
	 */
	public static int mInviteCnt = 0;
	public static String mInviteTitle = null;
	public static String mInviteMessage = null;
	
	public static String mSenderId = null;		// 인바이트를 위한 값.
	/**
	 * Inserted verbatim as one receiveid value, so any joining of several ids must already be done
	 * by whoever sets it.
	 */
	public static String mReceiverIds = null;
	
	/**
	 * Set from the BLS_ShowDebugLog bool resource; when true, loading ends with a debugLog dump.
	 */
	public static boolean bShowDebugLog = false;
	
	public static String PackageName = null;
	public static String AppName = null;
	/**
	 * Defaults used only until LoadProperty replaces both with its arguments; isLocaleKr compares
	 * the country exactly against "kr", so "KR" returns false and a null argument makes it throw.
	 */
	public static String CyvilorLoginSystem_UniqueDeviceID = "UDID";
	public static String CyvilorLoginSystem_CountryCode = "kr";
	
	/**
	 * Each URL here is filled from a BLS_ string resource and stays null when that resource is
	 * absent.
	 */
	public static String CyvilorLoginSystem_Android_Install_Url = null;;

	public static String CyvilorLoginSystem_Android_Execute_Url = null;;
	
	public static String CyvilorLoginSystem_iOS_Install_Url = null;;

	public static String CyvilorLoginSystem_iOS_Execute_Url = null;;

	public static String CyvilorLoginSystem_AgreementUrl = null;;
	
	public static String CyvilorLoginSystem_PrivateUrl = null;;
	

	///////////////////////////////////////////////////////////////////
	//	Login
	///////////////////////////////////////////////////////////////////
	public static String CyvilorLoginSystem_LoginListPriority = null;;
	/**
	 * split(",") neither trims nor keeps trailing empties, so "a, b," gives "a" and " b" with a
	 * leading space; when the resource is missing the array keeps its previous value, null at
	 * first.
	 */
	public static String[] CyvilorLoginSystem_LoginListPriorityArray = null;;
	
	/**
	 * Read from bool resources and false when absent; these flags alone decide isUseCyvilor and
	 * isUseGuest, unlike the id-based checks.
	 */
	public static boolean CyvilorLoginSystem_Cyvilor = false;
	public static boolean CyvilorLoginSystem_Guest = false;
	public static String CyvilorLoginSystem_FacebookId = null;;
	/**
	 * Kept as the resource string; nothing here parses it as a number.
	 */
	public static String CyvilorLoginSystem_FacebookMaxInviteCount = null;;

	public static String CyvilorLoginSystem_KakaoId = null;;
	public static String CyvilorLoginSystem_KakaoSecret = null;;
	public static String CyvilorLoginSystem_KakaoPrefKey = null;;
	public static boolean CyvilorLoginSystem_KakaoLogLevel = false;
	
	public static String CyvilorLoginSystem_NaverChannelingKey = null;;
	public static String CyvilorLoginSystem_NaverUrlScheme = null;;
	
	public static String CyvilorLoginSystem_BandId = null;;
	public static String CyvilorLoginSystem_BandSecret = null;;
	public static String CyvilorLoginSystem_BandAppInstall_Title = null;;
	public static String CyvilorLoginSystem_BandAppInstall_Message = null;;
	public static String CyvilorLoginSystem_BandAppInstall_Yes = null;;
	public static String CyvilorLoginSystem_BandAppInstall_No = null;;
	
	///////////////////////////////////////////////////////////////////
	//	Tracking
	///////////////////////////////////////////////////////////////////
	public static boolean CyvilorLoginSystem_UseTracking = false;
	public static String CyvilorLoginSystem_CyvilorTrackingGameId = null;;
	public static String CyvilorLoginSystem_CyvilorTrackingPlatformId = null;;
	public static String CyvilorLoginSystem_InMobilId = null;;
	
	public static boolean CyvilorLoginSystem_UseJumpTap = false;
	public static boolean CyvilorLoginSystem_UseAdBrix = false;
	
	public static String CyvilorLoginSystem_GoogleId = null;;

	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////

	public CyvilorLoginSystemProperty()
	{
		Log.i(TAG, "Init");
	}
	
	// 초기화.
	public static void LoadProperty(Context context, String UniqueDeviceID, String CountryCode )
	{
		// Only the application context is stored in the static field, so an Activity passed in is
		// not held for the life of the process.
		CyvilorLoginSystemProperty.mContext = context.getApplicationContext();
		CyvilorLoginSystemProperty.mRes = mContext.getResources();
		
		CyvilorLoginSystemProperty.CyvilorLoginSystem_UniqueDeviceID = UniqueDeviceID;
		CyvilorLoginSystemProperty.CyvilorLoginSystem_CountryCode = CountryCode;
		
		// Context and Resources must be set before this call, since the private loader reads
		// through both; a second call re-reads every resource and overwrites the fields, including
		// mAppId.
		CyvilorLoginSystemProperty.LoadProperty();
	}
	

	public static void setAppPreferences(String AppPrefKey, int prefValue) 
	{
		// get the preferences
		SharedPreferences appPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		// get a preferences editor
		SharedPreferences.Editor prefsEditor = appPrefs.edit();

		// put the preferences
		prefsEditor.putInt(AppPrefKey, prefValue);
		// commit writes to disk before returning; its boolean result is not checked here.
		prefsEditor.commit();
	}
	
	public static int getAppPreferences(String AppPrefKey, int def) 
	{
		// get the preferences
		SharedPreferences appPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		int retVal = def;
		try {
			// getInt throws ClassCastException when the key holds another type; after
			// setAppPreferences("k", "x"), getAppPreferences("k", 0) returns 0 through this catch.
			retVal = appPrefs.getInt(AppPrefKey, def);
		} catch ( Exception ex )
		{}

		return retVal;
	}
	
	public static void setAppPreferences(String AppPrefKey, String prefValue) 
	{
		// get the preferences
		SharedPreferences appPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		
		// get a preferences editor
		SharedPreferences.Editor prefsEditor = appPrefs.edit();
		
		// put the preferences
		prefsEditor.putString(AppPrefKey, prefValue);
		prefsEditor.commit();
	}
	
	public static String getAppPreferences(String AppPrefKey, String def) 
	{
		// get the preferences
		SharedPreferences appPrefs = mContext.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);

		String retVal = def;
		try {
			// Same fallback for strings: a key stored as an int returns def instead of throwing.
			retVal = appPrefs.getString(AppPrefKey, def);
		} catch ( Exception ex )
		{}

		return retVal;
	}
	
	
	public static String getFacebookInviteNoticeParams()
	{
		// Values are joined as-is with no URL encoding and unset fields print as "null"; mAppId
		// "g1" with mInviteCnt 3 gives "gameid=g1&cnt=3".
		return "gameid=" + CyvilorLoginSystemProperty.mAppId + "&cnt=" + CyvilorLoginSystemProperty.mInviteCnt;
	}
	public static String getFacebookInviteNoticeUrl()
	{
		return CyvilorLoginSystemProperty.INVITE_NOTICE_URL + "?" + CyvilorLoginSystemProperty.getFacebookInviteNoticeParams();
	}

	public static String getFacebookInviteFriendsListParams()
	{
		return "gameid=" + CyvilorLoginSystemProperty.mAppId + "&sendid=" + CyvilorLoginSystemProperty.mSenderId;
	}
	public static String getFacebookInviteFriendsListUrl()
	{
		return CyvilorLoginSystemProperty.INVITE_LIST_URL + "?" + CyvilorLoginSystemProperty.getFacebookInviteFriendsListParams();
	}

	public static String getFacebookInviteConfirmListParams()
	{
		// Uses the key receiveid in lower case while getFacebookInvitedUserListParams sends
		// receiveID; the two go to different endpoints and are kept as written.
		return "gameid=" + CyvilorLoginSystemProperty.mAppId + "&sendid=" + CyvilorLoginSystemProperty.mSenderId + "&receiveid=" + CyvilorLoginSystemProperty.mReceiverIds;
	}
	public static String getFacebookInviteConfirmListUrl()
	{
		return CyvilorLoginSystemProperty.INVITE_COUNT_URL + "?" + CyvilorLoginSystemProperty.getFacebookInviteConfirmListParams();
	}

	public static String getFacebookInvitedUserListParams(String receiverId)
	{
		return "gameid=" + CyvilorLoginSystemProperty.mAppId + "&receiveID=" + receiverId;
	}
	/**
	 * Takes the receiver id as an argument; unlike the confirm-list builder, it does not read
	 * mReceiverIds.
	 */
	public static String getFacebookInvitedUserListUrl(String receiverId)
	{
		return CyvilorLoginSystemProperty.INVITE_GET_URSER_URL + "?" + CyvilorLoginSystemProperty.getFacebookInvitedUserListParams(receiverId);
	}

	/////////////////////////////////////////////////////////////////////////////////////////// 
	// 아래부터는 프로퍼티 읽어오는 함수들.
	/////////////////////////////////////////////////////////////////////////////////////////// 
	
	public static boolean isLocaleKr() {
		return CyvilorLoginSystem_CountryCode.equals("kr") ? true : false;
	}

	public static boolean isUseTrackingSystem()
	{
		return CyvilorLoginSystem_UseTracking;
	}

	public static boolean isUseCyvilorTracking()
	{
		boolean rtn = false;
		// An entry counts as in use only when its id is non-null and non-empty, so an empty string
		// resource disables it just like a missing one.
		if ( CyvilorLoginSystem_CyvilorTrackingGameId != null )
			if ( CyvilorLoginSystem_CyvilorTrackingGameId.length() > 0 ) rtn = true;
		return rtn;
	}

	public static boolean isUseInMobilTracking()
	{
		boolean rtn = false;
		if ( CyvilorLoginSystem_InMobilId != null )
			if ( CyvilorLoginSystem_InMobilId.length() > 0 ) rtn = true;
		return rtn;
	}
	
	public static boolean isUseJumpTapTracking()
	{
		return CyvilorLoginSystem_UseJumpTap;
	}

	public static boolean isUseAdBrixTracking()
	{
		return CyvilorLoginSystem_UseAdBrix;
	}
	
	public static boolean isUseFacebookTracking()
	{
		// Same test on the same field as isUseFacebook, so both answers always match.
		boolean rtn = false;
		if ( CyvilorLoginSystem_FacebookId != null )
			if ( CyvilorLoginSystem_FacebookId.length() > 0 ) rtn = true;
		return rtn;
	}
	
	
	
	public static boolean isUseCyvilor()
	{
		return CyvilorLoginSystem_Cyvilor;
	}
	
	public static boolean isUseGuest()
	{
		return CyvilorLoginSystem_Guest;
	}
	
	public static boolean isUseFacebook()
	{
		boolean rtn = false;
		if ( CyvilorLoginSystem_FacebookId != null )
			if ( CyvilorLoginSystem_FacebookId.length() > 0 ) rtn = true;
		return rtn;
	}
	public static boolean isUseKakao()
	{
		boolean rtn = false;
		if ( CyvilorLoginSystem_KakaoId != null )
			if ( CyvilorLoginSystem_KakaoId.length() > 0 ) rtn = true;
		return rtn;
	}
	public static boolean isUseNaver()
	{
		boolean rtn = false;
		if ( CyvilorLoginSystem_NaverChannelingKey != null )
			if ( CyvilorLoginSystem_NaverChannelingKey.length() > 0 ) rtn = true;
		return rtn;
	}
	public static boolean isUseBand()
	{
		boolean rtn = false;
		if ( CyvilorLoginSystem_BandId != null )
			if ( CyvilorLoginSystem_BandId.length() > 0 ) rtn = true;
		return rtn;
	}
	public static boolean isUseGoogle()
	{
		boolean rtn = false;
		if ( CyvilorLoginSystem_GoogleId != null )
			if ( CyvilorLoginSystem_GoogleId.length() > 0 ) rtn = true;
		return rtn;
	}
	
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////
	///////////////////////////////////////////////////////////////////

	private static void LoadProperty()
	{
		// PackageName and AppName come first; AppName falls back to the package name when there is
		// no app_name string resource.
		PackageName = mContext.getPackageName();
		AppName = CyvilorLoginSystemProperty.getString("app_name", mContext.getPackageName());
		
		CyvilorLoginSystem_Android_Install_Url = CyvilorLoginSystemProperty.getString("BLS_Android_Install_Url");
		CyvilorLoginSystem_Android_Execute_Url = CyvilorLoginSystemProperty.getString("BLS_Android_Execute_Scheme");
		CyvilorLoginSystem_iOS_Install_Url = CyvilorLoginSystemProperty.getString("BLS_iOS_Install_Url");
		CyvilorLoginSystem_iOS_Execute_Url = CyvilorLoginSystemProperty.getString("BLS_iOS_Execute_Scheme");
		CyvilorLoginSystem_AgreementUrl = CyvilorLoginSystemProperty.getString("BLS_AgreementUrl");
		CyvilorLoginSystem_PrivateUrl = CyvilorLoginSystemProperty.getString("BLS_PrivateUrl");

		CyvilorLoginSystem_LoginListPriority = CyvilorLoginSystemProperty.getString("BLS_LoginListProiority");
		// Guarded because split on null would throw when the priority resource is absent.
		if ( CyvilorLoginSystem_LoginListPriority != null ) {
			CyvilorLoginSystem_LoginListPriorityArray = CyvilorLoginSystem_LoginListPriority.split(",");
		}
		
		CyvilorLoginSystem_Cyvilor = CyvilorLoginSystemProperty.getBoolean("BLS_Cyvilor", false);
		CyvilorLoginSystem_Guest = CyvilorLoginSystemProperty.getBoolean("BLS_Guest", false);
		CyvilorLoginSystem_FacebookId = CyvilorLoginSystemProperty.getString("BLS_FacebookId");
		CyvilorLoginSystem_FacebookMaxInviteCount = CyvilorLoginSystemProperty.getString("BLS_FacebookMaxInviteCount");
		
		CyvilorLoginSystem_KakaoId = CyvilorLoginSystemProperty.getString("BLS_KakaoId");
		CyvilorLoginSystem_KakaoSecret = CyvilorLoginSystemProperty.getString("BLS_KakaoSecret");
		CyvilorLoginSystem_KakaoPrefKey = CyvilorLoginSystemProperty.getString("BLS_KakaoPrefKey");
		CyvilorLoginSystem_KakaoLogLevel = CyvilorLoginSystemProperty.getBoolean("BLS_KakaoLogLevel", false);
		
		CyvilorLoginSystem_NaverChannelingKey = CyvilorLoginSystemProperty.getString("BLS_NaverChannelingKey");
		CyvilorLoginSystem_NaverUrlScheme = CyvilorLoginSystemProperty.getString("BLS_NaverUrlScheme");
		
		CyvilorLoginSystem_BandId = CyvilorLoginSystemProperty.getString("BLS_BandId");
		CyvilorLoginSystem_BandSecret = CyvilorLoginSystemProperty.getString("BLS_BandSecret");
		CyvilorLoginSystem_BandAppInstall_Title = CyvilorLoginSystemProperty.getString("BLS_BandAppInstall_Title");
		CyvilorLoginSystem_BandAppInstall_Message = CyvilorLoginSystemProperty.getString("BLS_BandAppInstall_Message");
		CyvilorLoginSystem_BandAppInstall_Yes = CyvilorLoginSystemProperty.getString("BLS_BandAppInstall_Yes");
		CyvilorLoginSystem_BandAppInstall_No = CyvilorLoginSystemProperty.getString("BLS_BandAppInstall_No");

		CyvilorLoginSystem_GoogleId = CyvilorLoginSystemProperty.getString("BLS_GoogleId");
		
		CyvilorLoginSystem_UseTracking = CyvilorLoginSystemProperty.getBoolean("BLS_UseTracking", false);

		// Loaded before mAppId is copied from it below; moving that copy above this line would
		// leave mAppId with an earlier value or null.
		CyvilorLoginSystem_CyvilorTrackingGameId = CyvilorLoginSystemProperty.getString("BLS_CyvilorTrackingGameId");
		CyvilorLoginSystem_CyvilorTrackingPlatformId = CyvilorLoginSystemProperty.getString("BLS_CyvilorTrackingPlatformId");
		// The game's servers know the game by its tracking id, until an invite event names one.
		mAppId = CyvilorLoginSystem_CyvilorTrackingGameId;

		CyvilorLoginSystem_InMobilId = CyvilorLoginSystemProperty.getString("BLS_InMobiId");
		
		CyvilorLoginSystem_UseJumpTap = CyvilorLoginSystemProperty.getBoolean("BLS_UseJumpTap", false);
		CyvilorLoginSystem_UseAdBrix = CyvilorLoginSystemProperty.getBoolean("BLS_UseAdBrix", false);

		// Read last so debugLog prints the values just loaded rather than defaults.
		bShowDebugLog = CyvilorLoginSystemProperty.getBoolean("BLS_ShowDebugLog", false);
		if ( bShowDebugLog ) {
			CyvilorLoginSystemProperty.debugLog();
		}
	}
	
	
	// 기본 property 읽어오기.
	// 스트링.
	private static String getString(String key)
	{
		// GetResourceId returns 0 when no string resource of that name exists, so a missing key
		// yields null instead of an exception from Resources.getString.
		int id = CyvilorLoginSystemProperty.GetResourceId(key, "string");
		String ret = null;
		if ( id != 0 ) {
			ret = CyvilorLoginSystemProperty.mRes.getString(id);
		}
		return ret;
	}
	/**
	 * Same lookup, but a missing resource returns def, as used for app_name.
	 */
	private static String getString(String key, String def)
	{
		int id = CyvilorLoginSystemProperty.GetResourceId(key, "string");
		String ret = def;
		if ( id != 0 ) {
			ret = CyvilorLoginSystemProperty.mRes.getString(id);
		}
		return ret;
	}
	
	// boolean.
	private static boolean getBoolean(String key, boolean def)
	{
		// A missing bool keeps def and logs a warning plus a hint naming the key, so unset flags
		// show up in the log.
		int id = CyvilorLoginSystemProperty.GetResourceId(key, "bool");
		boolean ret = def;
		if ( id != 0 ) {
			ret = CyvilorLoginSystemProperty.mRes.getBoolean(id);
		}
		else{
			Log.w(TAG , "getBoolean key[" + key + "] is not setup so we decide it to " +def);
			Log.i(TAG , "프로퍼티 설정에서 [" + key + "] 값을 설정해주세요.");
		}
		return ret;
	}

	// 조회.
	private static int GetResourceId(String name, String type)
	{
		// Looks names up at runtime in the app's own package, so config keys are plain resource
		// names and a misspelled one simply reads as missing.
		return mRes.getIdentifier(name, type, mContext.getPackageName());
	}
	

	/**
	 * Public and callable at any time: before LoadProperty it prints defaults and nulls, after it
	 * the loaded values, with both secret fields shown only as *** or null.
	 */
	public static void debugLog()
	{
		// 기본정보 (버젼 포함)
		Log.i(TAG , "CyvilorLoginSystem VERSION. = 1.0.7");
		Log.i(TAG , "AppName = " + CyvilorLoginSystemProperty.AppName);
		Log.i(TAG , "PackageName = " + CyvilorLoginSystemProperty.PackageName);
		Log.i(TAG , "CyvilorLoginSystem_UniqueDeviceID = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_UniqueDeviceID);
		Log.i(TAG , "CyvilorLoginSystem_CountryCode = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_CountryCode);
		Log.i(TAG , "CyvilorLoginSystem_Android_Install_Url = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_Android_Install_Url);
		Log.i(TAG , "CyvilorLoginSystem_Android_Execute_Url = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_Android_Execute_Url);
		Log.i(TAG , "CyvilorLoginSystem_iOS_Install_Url = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_iOS_Install_Url);
		Log.i(TAG , "CyvilorLoginSystem_iOS_Execute_Url = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_iOS_Execute_Url);
		Log.i(TAG , "CyvilorLoginSystem_AgreementUrl = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_AgreementUrl);
		Log.i(TAG , "CyvilorLoginSystem_PrivateUrl = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_PrivateUrl);
	
		// 로그인 설정.
		Log.i(TAG , "CyvilorLoginSystem_LoginListPriority = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_LoginListPriority);
		Log.i(TAG , "CyvilorLoginSystem_Cyvilor = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_Cyvilor);
		Log.i(TAG , "CyvilorLoginSystem_Guest = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_Guest);
		Log.i(TAG , "CyvilorLoginSystem_FacebookId = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_FacebookId);
		Log.i(TAG , "CyvilorLoginSystem_FacebookMaxInviteCount = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_FacebookMaxInviteCount);

		Log.i(TAG , "CyvilorLoginSystem_KakaoId = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_KakaoId);
		// 시크릿 값은 로그에 남기지 않음.
		Log.i(TAG , "CyvilorLoginSystem_KakaoSecret = " + (CyvilorLoginSystemProperty.CyvilorLoginSystem_KakaoSecret != null ? "***" : null));
		Log.i(TAG , "CyvilorLoginSystem_KakaoPrefKey = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_KakaoPrefKey);
		Log.i(TAG , "CyvilorLoginSystem_KakaoLogLevel = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_KakaoLogLevel);

		Log.i(TAG , "CyvilorLoginSystem_NaverChannelingKey = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_NaverChannelingKey);
		Log.i(TAG , "CyvilorLoginSystem_NaverUrlScheme = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_NaverUrlScheme);

		Log.i(TAG , "CyvilorLoginSystem_BandId = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_BandId);
		Log.i(TAG , "CyvilorLoginSystem_BandSecret = " + (CyvilorLoginSystemProperty.CyvilorLoginSystem_BandSecret != null ? "***" : null));

		Log.i(TAG , "CyvilorLoginSystem_GoogleId = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_GoogleId);
		
		// 트래킹 설정.
		Log.i(TAG , "CyvilorLoginSystem_UseTracking = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_UseTracking);
		Log.i(TAG , "CyvilorLoginSystem_CyvilorTrackingGameId = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingGameId);
		Log.i(TAG , "CyvilorLoginSystem_CyvilorTrackingPlatformId = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingPlatformId);
		Log.i(TAG , "CyvilorLoginSystem_InMobilId = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_InMobilId);
		Log.i(TAG , "CyvilorLoginSystem_UseJumpTap = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_UseJumpTap);
		Log.i(TAG , "CyvilorLoginSystem_UseAdBrix = " + CyvilorLoginSystemProperty.CyvilorLoginSystem_UseAdBrix);
		
		
	}
}
