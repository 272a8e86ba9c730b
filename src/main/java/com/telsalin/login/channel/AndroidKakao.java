/*
 * Wraps the Kakao SDK as one login channel. The first instance constructed becomes the shared
 * singleton; it stores the credentials, builds the Kakao client and restores saved tokens from
 * SharedPreferences. Each public operation runs only once initialized. It is posted to the UI
 * thread and gets a fresh KakaoResponseHandler, whose callbacks update the token flag and the
 * debug view and pass results to the static *Result methods. Those methods notify the Java
 * Listener and, when isNativeJni() is true, the matching native method. For login to finish, the
 * host must forward onActivityResult here after login() has started.
 */
package com.telsalin.login.channel;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.telsalin.login.Consts;
import com.telsalin.login.CyvilorLoginSystem;
import com.telsalin.login.CyvilorLoginSystemProperty;
import com.telsalin.login.DebugLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidKakao {
	public final static String TAG = AndroidKakao.class.getSimpleName();

	
	/**
	 * Static, so every instance shares it; only the first constructed object is stored, and
	 * Instance() returns null until then.
	 */
	private static AndroidKakao mSingleton = null;
	private static String mClientId = null;
	private static String mClientSecret = null;
	private static String mPrefKey = null;
	private static boolean mLogDebug = false;
	/**
	 * Shared Kakao client, created once in initialize; it stays null if its constructor threw.
	 */
	private static Kakao mKakao = null;
	
	private static Listener mListener = null;

	/**
	 * Per instance rather than static: an instance built after the singleton exists skips
	 * initialize, keeps this false, and all of its operations do nothing.
	 */
	private boolean mIsInitialized = false;
	private boolean mIsValidToken = false;

	/**
	 * Each handler field holds the handler from the latest get*ResponseHandler call; each call
	 * replaces it, and onActivityResult reads kakaoLoginListener.
	 */
	KakaoResponseHandler kakaoLoginListener = null;
	KakaoResponseHandler kakaoLogoutListener = null;
	KakaoResponseHandler kakaoUnregisterListener = null;
	KakaoResponseHandler kakaoGetMyInfoListener = null;
	KakaoResponseHandler kakaoFriendsListListener = null;

	public AndroidKakao() {
		// Only the first construction initializes; later ones leave the shared static state
		// untouched.
		if (mSingleton == null) {
			mSingleton = this;

			// The array order must match initialize: id, secret, preference key.
			initialize(new String[] {CyvilorLoginSystemProperty.CyvilorLoginSystem_KakaoId, 
					CyvilorLoginSystemProperty.CyvilorLoginSystem_KakaoSecret,
					CyvilorLoginSystemProperty.CyvilorLoginSystem_KakaoPrefKey}, 
					CyvilorLoginSystemProperty.CyvilorLoginSystem_KakaoLogLevel);
		}
	}

	/**
	 * Same single-initialization rule as the default constructor, but takes the credentials
	 * directly instead of CyvilorLoginSystemProperty.
	 */
	public AndroidKakao(String clientId, String clientSecret, String prefKey, boolean logDebug) {
		// A later construction is ignored even if it passes different credentials.
		if (mSingleton == null) {
			mSingleton = this;

			initialize(new String[] {clientId, clientSecret, prefKey}, logDebug);
		}
	}

	public void setInitialized(boolean init) {
		mIsInitialized = init;
	}

	public boolean isInitialized() {
		return mIsInitialized;
	}

	/**
	 * Returns null and logs an error when initialize did not create the client.
	 */
	public static Kakao getKakao() {
		if (mKakao == null) {
			Log.e(TAG, "getKakao():Kakao is null!! Call kakaoInit() first!!");
			return null;
		}
	
		return mKakao;
	}
	
	public static AndroidKakao Instance() {
		return mSingleton;
	}

	/**
	 * Fills the static credential fields, then builds the client, applies the log level and
	 * restores tokens; the flag is set only if all of these succeed.
	 */
	private void initialize(String[] properties, boolean logDebug) {
		mClientId = properties[0];
		mClientSecret = properties[1];
		mPrefKey = properties[2];
		mLogDebug = logDebug;

		String clientRedirectURI = "kakao" + mClientId + "://exec";
		
		// If the Kakao constructor throws, the exception is printed and the channel stays
		// uninitialized, so its calls do nothing.
		try {
			mKakao = new Kakao(CyvilorLoginSystem.mActivity, mClientId, mClientSecret, clientRedirectURI);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		
		// Release logging unless logDebug was true.
		Kakao.LogLevel logLevel = Kakao.LogLevel.Release;
		if (mLogDebug == true) {
			logLevel = Kakao.LogLevel.Debug;
		}
		mKakao.setLogLevel(logLevel);

		// Runs before setInitialized(true), so if onSetTokens fires during this call,
		// updateViewState skips the debug view.
		setTokenListener();
		
		setInitialized(true);
		Log.i(TAG, "KakaoTalk initialized!!");
	}

	public boolean isValidToken() {
		// Once the client exists, the SDK's own token state decides; mIsValidToken is consulted
		// only when mKakao is null.
		if(mKakao != null) return mKakao.hasTokens();
		return mIsValidToken;
	}

	public void setValidToken(boolean valid) {
		mIsValidToken = valid;
	}

	/**
	 * Binds the debug UI buttons for the Kakao channel to this object's operations. Callbacks with
	 * no Kakao counterpart are left empty, and cancel returns the system to the channel-select
	 * state.
	 */
	public void setLayout() {
		DebugLayout.setLayout(Consts.UNITE_LOGIN_TYPE_KAKAO, new DebugLayout.LoginChannelInterface() {
			@Override
			public void loginCallback() {
				AndroidKakao.this.login();
			}

			@Override
			public void achievementCallback() {
			}

			@Override
			public void leaderBoardCallback() {
			}

			@Override
			public void getMyInfoCallback() {
				AndroidKakao.this.getMyInfo();
			}

			@Override
			public void getFriendsListCallback() {
				AndroidKakao.this.friendsList();				
			}
			
			@Override
			public void requestCallback() {
			}

			@Override
			public void getBandFriendsListCallback() {
			}

			@Override
			public void logoutCallback() {
				AndroidKakao.this.logout();				
			}

			@Override
			public void unregisterCallback() {
				AndroidKakao.this.unregister();			
			}

			@Override
			public void cancelCallback() {
				CyvilorLoginSystem.setState(Consts.UNITE_LOGIN_STATE_SELECT);
				CyvilorLoginSystem.setDebugUiLayout();
				
			}

			@Override
			public void publishCallback() {
			}

			@Override
			public void getScoresCallback() {
			}
		});
	}

	public static void setListener(Listener listener) {
		mListener = listener;
	}

	/**
	 * Guarded so no debug view is touched before initialization has finished.
	 */
	private void updateViewState(final boolean isLoggedIn) {
		if( isInitialized() ) { 
			DebugLayout.updateViewState(isLoggedIn);
		}
	}

	/**
	 * Installs the listener before handing stored tokens to the SDK, so token changes are mirrored
	 * into the same preference file. Absent keys are passed as null.
	 */
	void setTokenListener() {
		final SharedPreferences pref = CyvilorLoginSystem.mActivity.getSharedPreferences(mPrefKey, Context.MODE_PRIVATE);
		mKakao.setTokenListener(new Kakao.KakaoTokenListener() {
			@Override
			public void onSetTokens(String accessToken, String refreshToken) {
				Log.d(TAG, "kakaoInit().onSetTokens():hasAccessToken: " + !TextUtils.isEmpty(accessToken) + ", hasRefreshToken: " + !TextUtils.isEmpty(refreshToken));
				// Both tokens must be non-empty to be kept. For example, access "abc" with an
				// empty refresh token removes both keys and marks the token invalid.
				if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
					pref.edit().remove("access_token").remove("refresh_token").commit();
					setValidToken(false);
					updateViewState(false);
				} else {
					pref.edit().putString("access_token", accessToken).putString("refresh_token", refreshToken).commit();
					setValidToken(true);
					updateViewState(true);
				}
			}
		});

		mKakao.setTokens(pref.getString("access_token", null), pref.getString("refresh_token", null));	
	}

	/**
	 * Every *Result method follows this pattern: it posts to the UI thread, calls the Java
	 * listener first if one is set, then calls the native method when isNativeJni() is true.
	 * Either, both or neither may run.
	 */
	public static void loginResult(final int result) {
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(mListener != null) mListener.onLogin(result);
				if(CyvilorLoginSystem.isNativeJni() == true) loginCallback(result);
			}
		});
	}
	public static void guestLoginResult(final int result) {
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(mListener != null) mListener.onGuestLogin(result);
				if(CyvilorLoginSystem.isNativeJni() == true) guestLoginCallback(result);
			}
		});
	}
	public static void logoutResult(final int result) {
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(mListener != null) mListener.onLogout(result);
				if(CyvilorLoginSystem.isNativeJni() == true) logoutCallback(result);
			}
		});
	}
	public static void unregisterResult(final int result) {
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(mListener != null) mListener.onUnregister(result);
				if(CyvilorLoginSystem.isNativeJni() == true) unregisterCallback(result);
			}
		});
	}
	public static void getMyInfoResult(final int result, final KakaoUserInfo me) {
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(mListener != null) mListener.onGetMyInfo(result, me);
				if(CyvilorLoginSystem.isNativeJni() == true) getMyInfoCallback(result, me);
			}
		});
	}
	public static void getFriendsListResult(final int result, final KakaoUserInfo[] appFriends, final KakaoUserInfo[] notAppFriends) {
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(mListener != null) mListener.onGetFriendsList(result, appFriends, notAppFriends);
				if(CyvilorLoginSystem.isNativeJni() == true) getFriendsListCallback(result, appFriends, notAppFriends);
			}
		});
	}
	public static void sendMessageResult(final int result) {
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(mListener != null) mListener.onSendMessage(result);
				if(CyvilorLoginSystem.isNativeJni() == true) sendMessageCallback(result);
			}
		});
	}
	/**
	 * Overload that carries the caller's AndroidRequestCallback through to both the listener and
	 * the native side unchanged.
	 */
	public static void sendMessageResult(final int result, final AndroidRequestCallback callback) {
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			public void run() {
				if(mListener != null) mListener.onSendMessageCallback(result,callback);
				if(CyvilorLoginSystem.isNativeJni() == true) sendMessageCallbackCallback(result, callback);
			}
		});
	}
	
	
	/**
	 * Creates a new handler on each call and stores it in kakaoLoginListener, the handler
	 * onActivityResult later passes to the SDK. Success and error both report kakaoStatus, not a
	 * Consts result code.
	 */
	public KakaoResponseHandler getLoginResponseHandler() {
		kakaoLoginListener = new KakaoResponseHandler(CyvilorLoginSystem.mActivity) {
			@Override public void onStart() {
				super.onStart();
			}

			// CyvilorLoginSystem is notified first, then the valid flag is set before listeners
			// hear about it, so they see isValidToken() as true.
			@Override public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
				DebugLayout.showSelfToast(TAG, "로그인 성공\n");
				CyvilorLoginSystem.loginResult(true);
				setValidToken(true);
				loginResult(kakaoStatus);
				updateViewState(true);
			}

			@Override public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
				DebugLayout.showSelfToast(TAG, "로그인 오류발생 httpStatus=" + httpStatus + ", kakaoStatus:" + kakaoStatus);
				// Only the system is told of the failure here; the valid flag and debug view are
				// left as they were.
				CyvilorLoginSystem.loginResult(false);
				loginResult(kakaoStatus);
			}
		};

		return kakaoLoginListener;
	}

	/**
	 * On success the token flag is cleared before listeners are told, so they see isValidToken()
	 * false unless the SDK still reports tokens. On error only the status is reported.
	 */
	public KakaoResponseHandler getLogoutResponseHandler() {
		kakaoLogoutListener = new KakaoResponseHandler(CyvilorLoginSystem.mActivity) {
			@Override protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
				DebugLayout.showSelfToast(TAG, "로그아웃 성공\n");
				setValidToken(false);
				logoutResult(kakaoStatus);
				updateViewState(false);
			}

			@Override protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
				DebugLayout.showSelfToast(TAG, "로그아웃 오류발생 httpStatus=" + httpStatus + ", kakaoStatus:" + kakaoStatus);
				logoutResult(kakaoStatus);				
			}
		};

		return kakaoLogoutListener;
	}

	/**
	 * Same flow as logout: success clears the flag and the view, and error reports kakaoStatus
	 * only.
	 */
	public KakaoResponseHandler getUnregisterResponseHandler() {
		kakaoUnregisterListener = new KakaoResponseHandler(CyvilorLoginSystem.mActivity) {
			@Override protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
				DebugLayout.showSelfToast(TAG, "계정탈퇴 성공\n");
				setValidToken(false);
				unregisterResult(kakaoStatus);
				updateViewState(false);
			}

			@Override protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
				DebugLayout.showSelfToast(TAG, "로그아웃 오류발생 httpStatus=" + httpStatus + ", kakaoStatus:" + kakaoStatus);
				unregisterResult(kakaoStatus); 
			}
		};

		return kakaoUnregisterListener;
	}

	/**
	 * Unlike login and logout, this reports Consts.RESULT_SUCCESS or RESULT_FAIL rather than
	 * kakaoStatus.
	 */
	public KakaoResponseHandler getGetMyInfoResponseHandler() {
		kakaoGetMyInfoListener = new KakaoResponseHandler(CyvilorLoginSystem.mActivity) {
			@Override protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
				try {
					// getString and getBoolean throw JSONException when a key is missing or has
					// the wrong type, which sends the catch branch a fail result with a null user.
					KakaoUserInfo info = new KakaoUserInfo(
							result.getString("user_id"),
							result.getString("nickname"),
							result.getString("profile_image_url"),
							result.getBoolean("message_blocked"));

					DebugLayout.showSelfToast(TAG, "프로필 조회 성공\n" + result);
					getMyInfoResult(Consts.RESULT_SUCCESS, info);
				} catch (JSONException e) {
					e.printStackTrace();
					DebugLayout.showSelfToast(TAG, "프로필 조회 성공\n파싱 중 오류 발생:" + e.toString());
					getMyInfoResult(Consts.RESULT_FAIL, null);
				}
			}

			@Override protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
				DebugLayout.showSelfToast(TAG, "프로필 조회 오류 httpStatus=" + httpStatus + ", kakaoStatus:" + kakaoStatus);
				getMyInfoResult(Consts.RESULT_FAIL, null);
			}
		};

		return kakaoGetMyInfoListener;
	}

	/**
	 * Parses two arrays into KakaoUserInfo arrays and reports Consts result codes. An empty array
	 * yields null, not a zero-length array. For example, 0 app friends and 3 others gives
	 * appFriends null and notAppFriends of length 3.
	 */
	public KakaoResponseHandler getFriendsListResponseHandler() {
		kakaoFriendsListListener = new KakaoResponseHandler(CyvilorLoginSystem.mActivity) {
			@Override protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
				try {
					KakaoUserInfo[] appFriends = null;
					KakaoUserInfo[] notAppFriends = null;

					// A missing "app_friends_info" or "friends_info" key throws. Any
					// JSONException, even one raised after the first array parsed, reports fail
					// with both arrays null.
					JSONArray jsonAppFriendsArray = result.getJSONArray("app_friends_info");
					int appFriendsCount = jsonAppFriendsArray.length();
					Log.i(TAG, "onFriendsList appFriendsCount:" + appFriendsCount);
					if (appFriendsCount > 0) {
						appFriends = new KakaoUserInfo[appFriendsCount];
						for (int i = 0; i < appFriendsCount; i++) {
							JSONObject jsonObject = jsonAppFriendsArray.getJSONObject(i);
							appFriends[i] = new KakaoUserInfo(
									jsonObject.getString("user_id"),
									jsonObject.getString("nickname"),
									jsonObject.getString("profile_image_url"),
									jsonObject.getBoolean("message_blocked"));
						}
					}

					JSONArray jsonNotAppFriendsArray = result.getJSONArray("friends_info");
					int notAppFriendsCount = jsonNotAppFriendsArray.length();
					Log.i(TAG, "onFriendsList notAppFriendsCount:" + notAppFriendsCount);
					if (notAppFriendsCount > 0) {
						notAppFriends = new KakaoUserInfo[notAppFriendsCount];
						for (int i = 0; i < notAppFriendsCount; i++) {
							JSONObject jsonObject = jsonNotAppFriendsArray.getJSONObject(i);
							notAppFriends[i] = new KakaoUserInfo(
									jsonObject.getString("user_id"),
									jsonObject.getString("nickname"),
									jsonObject.getString("profile_image_url"),
									jsonObject.getBoolean("message_blocked"));
						}
					}

					DebugLayout.showSelfToast(TAG, "친구 목록 조회 성공\nDDMS에서 로그 확인!");
					Log.i(TAG, "친구 목록 조회 성공\n" + result);
					getFriendsListResult(Consts.RESULT_SUCCESS, appFriends, notAppFriends);
				} catch (JSONException e) {
					e.printStackTrace();
					DebugLayout.showSelfToast(TAG, "친구 목록 조회 성공\n파싱 중 오류 발생:" + e.toString());
					getFriendsListResult(Consts.RESULT_FAIL, null, null);
				}
			}

			@Override protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
				DebugLayout.showSelfToast(TAG, "친구정보 요청 오류 httpStatus=" + httpStatus + ", kakaoStatus:" + kakaoStatus);
				getFriendsListResult(Consts.RESULT_FAIL, null, null);
			}
		};

		return kakaoFriendsListListener;
	}

	/**
	 * Checks this instance's initialized flag but reads token state through the singleton.
	 */
	public boolean isValid() {
		if(isInitialized() == false) return false;
		else return Instance().isValidToken();
	}

	/**
	 * Nothing happens when uninitialized: no callback fires, so listeners hear nothing.
	 */
	public void login() {
		if( isInitialized() ) {
			CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					// The handler is built through Instance(), so the singleton's
					// kakaoLoginListener is the one onActivityResult will later use.
					mKakao.login(CyvilorLoginSystem.mActivity, Instance().getLoginResponseHandler());
				}
			});
		}
	}

	/**
	 * Makes no SDK call: it reports RESULT_SUCCESS through guestLoginResult, which posts to the UI
	 * thread a second time.
	 */
	public void guestLogin() {
		if( isInitialized() ) {
			CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					guestLoginResult(Consts.RESULT_SUCCESS);
				}
			});
		}		
	}
	
	/**
	 * Each remaining operation follows the same shape: it is guarded by isInitialized(), posted to
	 * the UI thread, and given a freshly built handler from the singleton.
	 */
	public void logout() {
		if( isInitialized() ) {
			CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mKakao.logout(Instance().getLogoutResponseHandler());
				}
			});
		}
	}

	public void unregister() {
		if( isInitialized() ) {
			CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mKakao.unregister(Instance().getUnregisterResponseHandler());	
				}
			});
		}
	}

	public void getMyInfo() {
		if( isInitialized() ) {
			CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mKakao.localUser(Instance().getGetMyInfoResponseHandler());
				}
			});
		}
	}

	public void friendsList() {
		if( isInitialized() ) {
			CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					mKakao.friends(Instance().getFriendsListResponseHandler());
				}
			});
		}
	}

	/**
	 * Sends one message with a single metadata map of os, devicetype and an empty executeurl. Both
	 * outcomes report kakaoStatus to the one-argument sendMessageResult.
	 */
	public void sendMessage(final String receiver, final String message) {
		if( isInitialized() ) {
			CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					ArrayList<Map<String, String>> metaInfo = new ArrayList<Map<String, String>>();
					Map<String, String> metaInfoAndroid = new HashMap<String, String>();
					metaInfoAndroid.put("os", "android");
					metaInfoAndroid.put("devicetype", "phone");
					metaInfoAndroid.put("executeurl", "");
					metaInfo.add(metaInfoAndroid);

					// The handler is anonymous and not stored in a field, so each send keeps its
					// own.
					mKakao.sendMessage(CyvilorLoginSystem.mActivity, new KakaoResponseHandler(CyvilorLoginSystem.mActivity) {
						@Override protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
							DebugLayout.showSelfToast(TAG, "메시지 보내기 성공\n");
							sendMessageResult(kakaoStatus);
						}

						@Override protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
							DebugLayout.showSelfToast(TAG, "메시지 보내기 오류 httpStatus=" + httpStatus + ", kakaoStatus:" + kakaoStatus);
							sendMessageResult(kakaoStatus);
						}


					}, receiver, false, message, metaInfo);		

				}
			});
		}
	}

	
	/**
	 * Same request as sendMessage, but both outcomes report through the overload that hands the
	 * caller's callback on to the listener and native code.
	 */
	public void sendMessageCallback(final String receiver, final String message, final AndroidRequestCallback callback) {
		if( isInitialized() ) {
			CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
				public void run() {
					ArrayList<Map<String, String>> metaInfo = new ArrayList<Map<String, String>>();
					Map<String, String> metaInfoAndroid = new HashMap<String, String>();
					metaInfoAndroid.put("os", "android");
					metaInfoAndroid.put("devicetype", "phone");
					metaInfoAndroid.put("executeurl", "");
					metaInfo.add(metaInfoAndroid);

					mKakao.sendMessage(CyvilorLoginSystem.mActivity, new KakaoResponseHandler(CyvilorLoginSystem.mActivity) {
						@Override protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
							DebugLayout.showSelfToast(TAG, "메시지 보내기 성공\n");
							sendMessageResult(kakaoStatus,callback);
						}

						@Override protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
							DebugLayout.showSelfToast(TAG, "메시지 보내기 오류 httpStatus=" + httpStatus + ", kakaoStatus:" + kakaoStatus);
							sendMessageResult(kakaoStatus,callback);
						}


					}, receiver, false, message, metaInfo);		

				}
			});
		}
	}
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 17797: request code of the KakaoTalk login activity
		if( isInitialized() && (requestCode == Consts.DEFAULT_KAKAO_AUTH_ACTIVITY_CODE)) {
			// Passes the handler stored by the most recent getLoginResponseHandler call, which is
			// still null if no login has been started.
			mKakao.onActivityResult(requestCode, resultCode, data, CyvilorLoginSystem.mActivity, Instance().kakaoLoginListener);
		}
	}

	/**
	 * Implemented by Java callers and set through setListener. Each method runs on the UI thread,
	 * before the native counterpart.
	 */
	public interface Listener {
		public void onLogin(int result);
		public void onGuestLogin(int result);
		public void onLogout(int result);
		public void onUnregister(int result);
		public void onGetMyInfo(int result, KakaoUserInfo me);
		public void onGetFriendsList(int result, KakaoUserInfo[] appFriends, KakaoUserInfo[] notAppFriends);
		public void onSendMessage(int result);
		public void onSendMessageCallback(int result,AndroidRequestCallback callback);
	}

	/** 로그인 성공/에러 처리 루틴. */
	private static native void loginCallback(int result);
	
	/**
	 * Native counterpart of guestLoginResult, called only when CyvilorLoginSystem.isNativeJni() is
	 * true.
	 */
	private static native void guestLoginCallback(int result);
	
	/** 로그아웃 성공/에러 처리 루틴. */
	private static native void logoutCallback(int result);
	
	/** 계정 탈퇴 성공/에러 처리 루틴. */
	private static native void unregisterCallback(int result);
	
	/** 카카오톡 내 정보조회 성공/에러 처리 루틴. */
	private static native void getMyInfoCallback(int result, KakaoUserInfo me);
	
	/** 카카오톡 친구 정보조회 성공/에러 처리 루틴. */
	private static native void getFriendsListCallback(int result, KakaoUserInfo[] appFriends, KakaoUserInfo[] notAppFriends);
	
	/** 카카오톡 메세지 보내기 성공/에러 처리 루틴. */
	private static native void sendMessageCallback(int result);
	
	/** 카카오톡 메세지 보내기 성공/에러 처리 루틴. */
	private static native void sendMessageCallbackCallback(int result,  AndroidRequestCallback callback);

}
