/*
 * Holds compile-time constants for the login module: build flags, screen size, an activity request
 * code, state numbers for the login and Facebook invite flows, account type ids and result codes,
 * which callers compare against plain ints.
 */
package com.telsalin.login;

public class Consts {
	// Consts
	public static final boolean DEBUG = false;
	/**
	 * These static final primitives and strings are constants the compiler copies into every class
	 * that uses them, so callers must be recompiled for a change here to take effect.
	 */
	public static final String VERSION = "1.0.7";
	public static final boolean NATIVE_JNI = false;
	public static final boolean USE_BUFFER = false;
	/**
	 * The width and height give a 16:9 landscape size (1280 / 720 = 16 / 9).
	 */
	public static final int SCREEN_RESOLUTION_WIDTH = 1280;
	public static final int SCREEN_RESOLUTION_HEIGHT = 720;
	
	public static final int DEFAULT_KAKAO_AUTH_ACTIVITY_CODE = 17797; // KAKAO RESULT CODE(0x00000000~0x7FFFFFFF)
	
	// facebook invite
	public static final int UNITE_FACEBOOK_INVITE_STATE_CHECK_VALID = 0;	
	public static final int UNITE_FACEBOOK_INVITE_STATE_LOGIN = 1;
	public static final int UNITE_FACEBOOK_INVITE_STATE_GET_DATA = 2;
	public static final int UNITE_FACEBOOK_INVITE_STATE_NOTICE = 3;
	public static final int UNITE_FACEBOOK_INVITE_STATE_LIST = 4;
	public static final int UNITE_FACEBOOK_INVITE_STATE_FINISH = 5;	
	// common
	public static final int UNITE_LOGIN_STATE_NONE = -1;
	public static final int UNITE_LOGIN_STATE_AGREE = 0; /* default (select or connected friends) */
	public static final int UNITE_LOGIN_STATE_SELECT = 1; /* rollback selected or invite connected friends */
	public static final int UNITE_LOGIN_STATE_PROCESS = 2; /* on process login   (Copy / Merge) */
	public static final int UNITE_LOGIN_STATE_INVITE_NOTICE = 3; /* invite to friend notice */
	public static final int UNITE_LOGIN_STATE_INVITE_LIST = 4; /* invite to friend list */
	// account type
	public static final int UNITE_LOGIN_TYPE_NONE = 0;
	public static final int UNITE_LOGIN_TYPE_CYVILOR = 1;	
	public static final int UNITE_LOGIN_TYPE_FACEBOOK = 2;
	public static final int UNITE_LOGIN_TYPE_GOOGLE = 3;
	public static final int UNITE_LOGIN_TYPE_NAVER = 4;
	public static final int UNITE_LOGIN_TYPE_KAKAO = 5;
	public static final int UNITE_LOGIN_TYPE_BAND = 6;
	public static final int UNITE_LOGIN_TYPE_GUEST = 7;
	
	//네이버 여기서 친구 초대
	public static final int NAVER_INVITE_TYPE_KAKAO = 0;
	public static final int NAVER_INVITE_TYPE_SMS = 1;
	
	// result
	public static final int RESULT_SUCCESS = 	0;
	public static final int RESULT_OK = 		0;
	/**
	 * The two negative codes cannot collide with the positive error codes below.
	 */
	public static final int RESULT_FAIL = -9999;
	public static final int RESULT_SESSION_ERROR = -8888;
	// - token or exception
	public static final int RESULT_ERROR_AUTH_TOKEN_NOT_EXIST = 9201;
	public static final int RESULT_ERROR_AUTH_SIGN_NOT_INVALID = 9202;
	public static final int RESULT_ERROR_AUTH_NAVER_LOGIN = 9203;
	// - application or exception
	public static final int RESULT_ERROR_APP_CHANNELING_GATE = 9102;
	public static final int RESULT_ERROR_NETWORK_APPINFO_NOT_INVALID = 9002; // channeling key invalid
	public static final int RESULT_ERROR_APP_CHANNELING_KEY = 9102;
	public static final int RESULT_ERROR_APP_CHANNELING_KEY_SIGNED = 9102;
	public static final int RESULT_ERROR_APP_AUTHMANAGER_INIT = 9101;
	public static final int RESULT_ERROR_APP_PARAMETER_INFO = 9103;
	public static final int RESULT_ERROR_NETWORK_PARAMETER_NOT_INVALID = 9003;
	public static final int RESULT_ERROR_NETWORK_TOKEN_NOT_INVALID = 9004;
	public static final int RESULT_ERROR_NETWORK_PROCESSING = 9009;
	// - friend
	public static final int RESULT_ERROR_FRIEND_BE_INVITED = 2001;
	public static final int RESULT_ERROR_FRIEND_CANNT_DELETE = 2002;
	public static final int RESULT_ERROR_FRIEND_INFO_NOT_EXIST = 2003;
	public static final int RESULT_ERROR_FRIEND_NOT_ALLOWED = 2004;
	// - profile
	public static final int RESULT_ERROR_PROFILE_ALREADY_EXIST = 1001;
	public static final int RESULT_ERROR_PROFILE_DUPLICATE = 1002;
	public static final int RESULT_ERROR_PROFILE_NOT_EXIST = 1003;
	// - invite
	public static final int RESULT_ERROR_INVITE_SHORTURL = 3001;
	public static final int RESULT_ERROR_INVITE_CODE_NOT_EXIST = 3002;
	public static final int RESULT_ERROR_INVITE_URLSCHEME_NOT_EXIST = 3003;
	// - not defined
	public static final int RESULT_ERROR_NOT_DEFINED = 9999;

	/**
	 * These confirm values differ from the result codes: here 0 means failure, while
	 * RESULT_SUCCESS is also 0.
	 */
	public static final int UNITE_LOGIN_CONFIRM_FAIL = 0;
	public static final int UNITE_LOGIN_CONFIRM_SUCCESS = 1;
}
