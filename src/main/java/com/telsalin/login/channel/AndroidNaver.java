/*
 * Wraps the SDK's AuthManager, ProfileManager and FriendManager behind one channel class. The
 * first instance constructed becomes the singleton: it stores the channeling key and URL scheme,
 * initializes AuthManager with the activity's application context and marks itself initialized,
 * while later constructions change nothing. login, logout, unregister, getMyInfo and friendsList
 * do nothing until initialized, and they hand the singleton's listener objects to the SDK. Each
 * listener updates the token flag and the debug layout, then reports through a static *Result
 * method that posts to the UI thread, calling the Java Listener if one is set and the native
 * callback when isNativeJni() is true.
 */
package com.telsalin.login.channel;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.nhn.mgc.sdk.auth.AuthManager;
import com.nhn.mgc.sdk.auth.listener.LoginEventListener;
import com.nhn.mgc.sdk.auth.listener.LogoutEventListener;
import com.nhn.mgc.sdk.auth.listener.TokenCheckEventListener;
import com.nhn.mgc.sdk.auth.listener.UnregisterAccountEventListener;
import com.nhn.mgc.sdk.common.result.ErrorResult;
import com.nhn.mgc.sdk.friend.FriendManager;
import com.nhn.mgc.sdk.friend.listener.GetFriendListEventListener;
import com.nhn.mgc.sdk.profile.ProfileManager;
import com.nhn.mgc.sdk.profile.listener.GetMyProfileEventListener;
import com.telsalin.login.Consts;
import com.telsalin.login.CyvilorLoginSystem;
import com.telsalin.login.CyvilorLoginSystemProperty;
import com.telsalin.login.DebugLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidNaver
{
	public static final String TAG = AndroidNaver.class.getSimpleName();
	
	/**
	 * The result code is Consts.RESULT_SUCCESS, Consts.RESULT_FAIL or the SDK error code parsed to
	 * int. The payload is null on failure, and can also be null on success: onLogin after a parse
	 * error, and onGetFriendsList when the list is empty.
	 */
	public interface Listener
	{
		void onLogin(int result, String memberNo);
		void onLogout(int result);
		void onUnregister(int result);
		void onGetMyInfo(int result, NaverUserInfo me);
		void onGetFriendsList(int result, NaverUserInfo[] friends);
	}
	
	/**
	 * Shared by all instances and set only in initialize, so they stay null until the first
	 * constructor has run.
	 */
	private static AuthManager mAuthManager				= null;
	private static ProfileManager mProfileManager 		= null;
	private static FriendManager mFriendManager 		= null;
	
	/**
	 * Set by the first constructor only, so Instance() returns null before any construction.
	 */
	private static AndroidNaver mSingleton 				= null; 
	private static String mChannelingKey				= null;
	private static String mUrlScheme 					= null;
	/**
	 * Static and shared, so it can be set before or after construction; a null listener just skips
	 * the Java side of every result.
	 */
	private static Listener mListener					= null;
	
	/**
	 * Per instance, but the SDK only ever receives the singleton's listeners, so only the
	 * singleton's flag changes.
	 */
	private boolean mIsValidToken						= false;
	private boolean mIsInitialized 						= false;
	
	/**
	 * Called only from the *Result runnables, and only when CyvilorLoginSystem.isNativeJni()
	 * returns true.
	 */
	private native static void loginCallback(int result, String memberNo);
	private native static void logoutCallback(int result);
	private native static void unregisterCallback(int result);
	private native static void getMyInfoCallback(int result, NaverUserInfo userInfo);
	private native static void getFriendsListCallback(int result, NaverUserInfo[] friends);
	
	/**
	 * Every outcome sets both the flag and the debug view, and an error is treated the same as an
	 * invalid token.
	 */
	TokenCheckEventListener tokenCheckEventListener = new TokenCheckEventListener() {
		@Override
		public void onValid() {
			DebugLayout.showSelfToast(TAG, "로그인 토큰 유효함.\n");
			
			setValidToken(true);
			updateViewState(true);
		}

		@Override
		public void onInvalid() {
			DebugLayout.showSelfToast(TAG, "로그인 토큰 유효하지 않음.\n");
			
			setValidToken(false);
			updateViewState(false);
		}

		@Override
		public void onError(ErrorResult errorResult) {
			DebugLayout.showSelfToast(TAG, "로그인 여부 확인 실패, 로그아웃 상태로 설정합니다.\n" + errorResult.getCode() + ":" + errorResult.getMessage());
			
			setValidToken(false);
			updateViewState(false);
		}
	};

	LoginEventListener loginEventListener = new LoginEventListener() {
		@Override
		public void onSuccess(Bundle bundle) {
			// Marked valid before parsing, so the flag stays true even if parsing fails below.
			setValidToken(true);
			try {
				DebugLayout.showSelfToast(TAG, "로그인 성공.\n" + bundle.getString("result"));
				// For example, a result of {"memberNo":123} stores "123" under BLS_Naver_memberNo
				// and reports loginResult(RESULT_SUCCESS, "123").
				JSONObject result = new JSONObject(bundle.getString("result"));
				int memberNo =  result.getInt("memberNo");
				
				// BLS Login
				CyvilorLoginSystem.loginResult(true);

				// Set preference
				CyvilorLoginSystemProperty.setAppPreferences("BLS_Naver_memberNo", String.valueOf(memberNo));

				// Naver result
				loginResult(Consts.RESULT_SUCCESS, String.valueOf(memberNo));

				// Debug layout
				updateViewState(true);
			} catch (JSONException e) {
				// If the result text lacks an integer memberNo, login is still reported as
				// successful but with a null memberNo, no preference is written, and the debug
				// view shows logged out while the token flag stays true.
				e.printStackTrace();
				DebugLayout.showSelfToast(TAG, "로그인 성공\n파싱 중 오류 발생:" + e.toString());
				
				// BLS Login
				CyvilorLoginSystem.loginResult(true);
				
				// Naver result
				loginResult(Consts.RESULT_SUCCESS, null);
				
				// Debug layout
				updateViewState(false);
			}
		}

		@Override
		public void onCancel() {
			// Cancelling reports failure both to CyvilorLoginSystem and through loginResult.
			DebugLayout.showSelfToast(TAG, "로그인 취소");
			
			// BLS Login
			CyvilorLoginSystem.loginResult(false);
			
			// Naver result
			loginResult(Consts.RESULT_FAIL, null);
			
			// Debug layout
			updateViewState(false);
		}

		@Override
		public void onError(ErrorResult errorResult) {
			// The SDK error code string becomes the result code, so "500" is reported as 500; the
			// code must be a decimal integer or parseInt throws.
			DebugLayout.showSelfToast(TAG, "로그인 오류발생\n" + errorResult.getCode() + ":" + errorResult.getMessage());
			
			// BLS Login
			CyvilorLoginSystem.loginResult(false);
			
			// Naver result
			loginResult(Integer.parseInt(errorResult.getCode()), null);
			
			// Debug layout
			updateViewState(false);
		}
	};

	LogoutEventListener logoutEventListener = new LogoutEventListener() {
		@Override
		public void onSuccess() {
			// After reporting, the token is checked again, and tokenCheckEventListener later sets
			// the flag and debug view a second time.
			setValidToken(false);
			
			// Naver result
			logoutResult(Consts.RESULT_SUCCESS);
			
			DebugLayout.showSelfToast(TAG, "로그아웃 성공");
			
			mAuthManager.isValidToken(tokenCheckEventListener);
		}

		@Override
		public void onError(ErrorResult errorResult) {
			// Naver result
			logoutResult(Integer.parseInt(errorResult.getCode()));
			
			// On error the token flag and debug view are left as they were.
			DebugLayout.showSelfToast(TAG, "로그아웃시 오류발생\n" + errorResult.getCode() + ":" + errorResult.getMessage());
		}
	};
	
	UnregisterAccountEventListener unregisterAccountEventListener = new UnregisterAccountEventListener() {
		@Override
		public void onSuccess() {
			// The token flag is cleared, but the debug view is not updated here.
			setValidToken(false);
			
			// Naver result
			unregisterResult(Consts.RESULT_SUCCESS);
			
			DebugLayout.showSelfToast(TAG, "계정탈퇴 성공");
		}

		@Override
		public void onError(ErrorResult errorResult) {
			// Naver result
			unregisterResult(Integer.parseInt(errorResult.getCode()));
			
			DebugLayout.showSelfToast(TAG, "계정탈퇴 실패\n" + errorResult.getCode() + ":" + errorResult.getMessage());
		}
	};
	
	
	
	GetMyProfileEventListener getMyProfileEventListener = new GetMyProfileEventListener() {
			@Override
			public void onSuccess(Bundle bundle) {
				try {
					// The keys memberNo (int), nickname, inviteCode, imageUrl and hasProfileYN are
					// all required. hasProfileYN "Y" or "y" gives true, and any other value gives
					// false.
					JSONObject userInfoJson = new JSONObject(bundle.getString("result"));
					NaverUserInfo naverUserInfo = new NaverUserInfo(
							String.valueOf(userInfoJson.getInt("memberNo")), 
							userInfoJson.getString("nickname"),
							userInfoJson.getString("inviteCode"),
							userInfoJson.getString("imageUrl"),
							userInfoJson.getString("hasProfileYN").equalsIgnoreCase("Y")
					);
					
					// Naver result
					getMyInfoResult(Consts.RESULT_SUCCESS, naverUserInfo);
					
					DebugLayout.showSelfToast(TAG, "프로필 조회 성공\n" + bundle.getString("result"));
				} catch (JSONException e) {
					// Any missing or mistyped key ends up here and is reported as RESULT_FAIL with
					// a null user.
					e.printStackTrace();
					
					// Naver result
					getMyInfoResult(Consts.RESULT_FAIL, null);
					
					DebugLayout.showSelfToast(TAG, "프로필 조회 성공\n파싱 중 오류 발생:" + e.toString());
				}
			}

			@Override
			public void onError(ErrorResult errorResult) {
				// Naver result
				getMyInfoResult(Integer.parseInt(errorResult.getCode()), null);
				
				DebugLayout.showSelfToast(TAG, "프로필 목록 조회 오류\n" + errorResult.getCode() + ":" + errorResult.getMessage());
			}
	};
	
	GetFriendListEventListener getFriendListEventListener = new GetFriendListEventListener() {
		@Override
		public void onSuccess(Bundle bundle) {
			try {
				JSONObject result = new JSONObject(bundle.getString("result"));
				// The friendList value is read as a string and then parsed again as a JSONArray.
				JSONArray jsonFriends = new JSONArray(result.getString("friendList"));
				
				int friendCount = jsonFriends.length();
				// An empty list is reported as success with a null array, not a zero-length one.
				if (friendCount > 0)
				{
					NaverUserInfo[] friends = new NaverUserInfo[friendCount];
					for(int i = 0; i < friendCount; i++)
					{
						JSONObject friend = jsonFriends.getJSONObject(i);
						// Friend entries carry only memberNo, nickname and imageUrl, so inviteCode
						// is set to "" and the profile flag to false.
						friends[i] = new NaverUserInfo(
								String.valueOf(friend.getInt("memberNo")), 
								friend.getString("nickname"),
								"",
								friend.getString("imageUrl"),
								false
						);
					}
					
					// Naver result
					getFriendsListResult(Consts.RESULT_SUCCESS, friends);
				}
				else
				{
					// Naver result
					getFriendsListResult(Consts.RESULT_SUCCESS, null);
				}
				
				DebugLayout.showSelfToast(TAG, "친구 목록 조회 성공\n" + bundle.getString("result"));
			} catch (JSONException e) {
				e.printStackTrace();
				
				// Naver result
				getFriendsListResult(Consts.RESULT_FAIL, null);
				
				DebugLayout.showSelfToast(TAG, "친구 목록 조회 성공\n파싱 중 오류 발생:" + e.toString());
			}
		}
	
		@Override
		public void onError(ErrorResult errorResult) {
			// Naver result
			getFriendsListResult(Integer.parseInt(errorResult.getCode()), null);
			
			DebugLayout.showSelfToast(TAG, "친구 목록 조회 오류\n" + errorResult.getCode() + ":" + errorResult.getMessage());
		}
	};

	/**
	 * Takes the key and scheme from the CyvilorLoginSystemProperty constants.
	 */
	public AndroidNaver()
	{
		// Only the first construction initializes. A later instance keeps mIsInitialized false, so
		// its login, logout and query methods do nothing.
		if(mSingleton == null)
		{
			mSingleton = this;
			String[] properties = new String[2];
			properties[0] = CyvilorLoginSystemProperty.CyvilorLoginSystem_NaverChannelingKey;
			properties[1] = CyvilorLoginSystemProperty.CyvilorLoginSystem_NaverUrlScheme;
			
			initialize(properties);			
		}
	}
	
	/**
	 * Same as the default constructor, but with a caller-supplied channeling key and URL scheme.
	 */
	public AndroidNaver(String channelingKey, String urlScheme)
	{
		if(mSingleton == null) 
		{
			mSingleton = this;
			String[] properties = new String[2];
			properties[0] = channelingKey;
			properties[1] = urlScheme;
			
			initialize(properties);
		}
	}
	
	public boolean isValidToken()
	{
		return mIsValidToken;
	}
	
	public void setValidToken(boolean valid)
	{
		mIsValidToken = valid;
	}
	
	static public AndroidNaver Instance()
	{
		return mSingleton;
	}
	
	public void setInitialized(boolean init)
	{
		mIsInitialized = init;
	}
	
	public boolean isInitialized()
	{
		return mIsInitialized;
	}
	
	/**
	 * properties must hold at least two entries: index 0 is the channeling key and index 1 is the
	 * URL scheme.
	 */
	private void initialize(String[] properties)
	{
		mChannelingKey 		= properties[0];
		mUrlScheme 			= properties[1];

		// CyvilorLoginSystem.mActivity must be set before construction, or this throws
		// NullPointerException.
		AuthManager.initialize(mChannelingKey, CyvilorLoginSystem.mActivity.getApplicationContext());
		// The manager singletons are fetched only after AuthManager.initialize has run.
		mAuthManager 		= AuthManager.getInstance();
		mProfileManager 	= ProfileManager.getInstance();
		mFriendManager 		= FriendManager.getInstance();
		
		// Set last, so if anything above throws, the instance stays uninitialized and every
		// operation stays a no-op.
		setInitialized(true);
		Log.i(TAG, "Naver initialized!!");
	}
	
	/**
	 * Connects the debug layout's buttons to this channel's operations; callbacks for features
	 * this channel lacks are left empty.
	 */
	public void setLayout()
	{
		DebugLayout.setLayout(Consts.UNITE_LOGIN_TYPE_NAVER, 
				new DebugLayout.LoginChannelInterface() {
					@Override
					public void loginCallback() {
						login();
					}

					@Override
					public void logoutCallback() {
						logout();
					}

					@Override
					public void unregisterCallback() {
						unregister();
					}

					@Override
					public void getMyInfoCallback() {
						getMyInfo();
					}

					@Override
					public void getFriendsListCallback() {
						friendsList();
					}

					@Override
					public void cancelCallback() {
						// Returns the login system to channel selection and rebuilds the debug UI.
						CyvilorLoginSystem.setState(Consts.UNITE_LOGIN_STATE_SELECT);
						CyvilorLoginSystem.setDebugUiLayout();
					}

					@Override
					public void requestCallback() {}

					@Override
					public void publishCallback() {}

					@Override
					public void leaderBoardCallback() {}

					@Override
					public void achievementCallback() {}

					@Override
					public void getScoresCallback() {}

					@Override
					public void getBandFriendsListCallback() {}
		});
	}
	
	public static void setListener(Listener listener)
	{
		mListener = listener;
	}
	
	/**
	 * Keeps SDK callbacks from touching the debug layout before initialization has finished.
	 */
	private void updateViewState(boolean isLoggedIn) {
		if (isInitialized()) {
			DebugLayout.updateViewState(isLoggedIn);
		}
	}
	
	/**
	 * Runs on the UI thread whatever thread calls it: the Java listener first, then the native
	 * callback. CyvilorLoginSystem.mActivity must be non-null.
	 */
	public static void loginResult(final int result, final String memberNo)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(null != mListener) mListener.onLogin(result, memberNo);
				if (CyvilorLoginSystem.isNativeJni()) { loginCallback(result, memberNo); }
			}
		});
	}
	
	/**
	 * Uses the same UI-thread dispatch as loginResult; unregisterResult, getMyInfoResult and
	 * getFriendsListResult follow this pattern too.
	 */
	public static void logoutResult(final int result)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(null != mListener) mListener.onLogout(result);
				if (CyvilorLoginSystem.isNativeJni()) { logoutCallback(result); }
			}
		});
	}
	
	public static void unregisterResult(final int result)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(null != mListener) mListener.onUnregister(result);
				if (CyvilorLoginSystem.isNativeJni()) { unregisterCallback(result); }
			}
		});
	}
	
	public static void getMyInfoResult(final int result, final NaverUserInfo me)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(null != mListener) mListener.onGetMyInfo(result, me);
				if (CyvilorLoginSystem.isNativeJni()) { getMyInfoCallback(result, me); }
			}
		});
	}
	
	public static void getFriendsListResult(final int result, final NaverUserInfo[] friends)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(null != mListener) mListener.onGetFriendsList(result, friends);
				if (CyvilorLoginSystem.isNativeJni()) { getFriendsListCallback(result, friends); }
			}
		});
	}
	
	/**
	 * Checks this instance's initialized flag but reads the singleton's token flag.
	 */
	public boolean isValid() {
		
		if (!isInitialized()) return false;
		return AndroidNaver.Instance().isValidToken();
	}
	
	public void login()
	{
		// No request is made and no result is reported if this instance is not initialized.
		if (isInitialized()) mAuthManager.login(AndroidNaver.Instance().loginEventListener);
	}
	
	public void logout()
	{
		if (isInitialized()) mAuthManager.logout(AndroidNaver.Instance().logoutEventListener);
	}
	
	public void unregister()
	{
		if (isInitialized()) mAuthManager.unregisterAccount(AndroidNaver.Instance().unregisterAccountEventListener);
	}
	
	public void getMyInfo()
	{
		if (isInitialized()) mProfileManager.getMyProfile(AndroidNaver.Instance().getMyProfileEventListener);
	}
	
	public void friendsList()
	{
		if (isInitialized()) mFriendManager.getFriendList(AndroidNaver.Instance().getFriendListEventListener);
	}
	
	/**
	 * Re-checks the token on each resume, which updates the flag and debug view through
	 * tokenCheckEventListener.
	 */
	public void onResume(Context context) {
		if (isInitialized()) {
			if(mAuthManager != null) {
				mAuthManager.isValidToken(AndroidNaver.Instance().tokenCheckEventListener);
			}
		}
	}
}
