/*
 * Wraps the Band SDK's BandManager in a process-wide singleton that serves the login system:
 * login, logout, unlinking, profile and member queries, band listing, posting and messaging. The
 * first instance built stores itself statically and initializes the SDK with client credentials
 * and a fixed scope list; later instances skip this and stay uninitialized. Each request method
 * does nothing until initialization, then hands the SDK one of the singleton's listener fields.
 * Listeners parse the JSON reply into BandUserInfo or BandListInfo and pass results to static
 * ...Result methods. Those post to the UI thread and notify the Java Listener and, in native JNI
 * mode, the matching native callback.
 */
package com.telsalin.login.channel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.campmobile.android.bandsdk.BandAuthScope;
import com.campmobile.android.bandsdk.BandManager;
import com.campmobile.android.bandsdk.listener.BandJsonListener;
import com.campmobile.android.bandsdk.listener.BandLoginListener;
import com.campmobile.android.bandsdk.util.BandPackageUtils;
import com.telsalin.login.Consts;
import com.telsalin.login.CyvilorLoginSystem;
import com.telsalin.login.CyvilorLoginSystemProperty;
import com.telsalin.login.DebugLayout;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AndroidBand {
	/**
	 * False until initialize has fetched the manager; after that the SDK's own stored-token check
	 * decides.
	 */
	public boolean isValidToken() {
		return mBandManager != null ? mBandManager.hasAccessToken() : false;
	}

	public static final String TAG = AndroidBand.class.getSimpleName();
	/**
	 * Static and shared by every instance; assigned once in initialize. The inner manager classes
	 * keep their own field of the same name, which shadows this one.
	 */
	private static BandManager mBandManager = null;

	/**
	 * The first instance constructed; Instance() returns null before any constructor has run.
	 */
	private static AndroidBand		mSingleton = null;
	private static String mClientId	= null;
	private static String mClientSecret = null;
	/**
	 * Java-side receiver of every result; when null, results still reach the native callbacks if
	 * JNI mode is on.
	 */
	private static Listener		mListener = null;

	/**
	 * Created on first use by writePost and sendMessage, then reused for every later call.
	 */
	private static BandWritePostManager mBandWritePostManager = null;
	private static BandSendMessageManager mBandSendMessageManager = null;

	/**
	 * Per instance, and only the instance that ran initialize sets it, so a second AndroidBand
	 * object's request methods all do nothing.
	 */
	private boolean mIsInitialized = false;

	public void setInitialized(boolean init) {
		mIsInitialized = init;
	}
	public boolean isInitialized() {
		return mIsInitialized;
	}

	/**
	 * Checks this instance's flag but asks the singleton about the token; both read the same
	 * static manager.
	 */
	public boolean isValid() {
		return !isInitialized() ? false : Instance().isValidToken();
	}




	/**
	 * Results are Consts.RESULT_SUCCESS or Consts.RESULT_FAIL and arrive on the UI thread. Object
	 * and array arguments are null on failure, and the member callbacks also get null when nothing
	 * was found.
	 */
	public static interface Listener
	{
		public void onGetMyInfo(int result, BandUserInfo me);
		public void onLogin(int result, String userKey);
		public void onLogout(int result);
		public void onUnregister(int result);
		public void onGetBandFriendsList(int result, BandListInfo[] bandLists);
		public void onGetFriendsList(int result, BandUserInfo[] friends);
		public void onWritePost(int result);
		public void onListBands(int result, BandListInfo[] bands);
		public void onSendMessage(int result);
	}



	/**
	 * Only the first construction initializes, here with credentials from
	 * CyvilorLoginSystemProperty. CyvilorLoginSystem.mActivity must already be set because
	 * initialize hands it to the SDK.
	 */
	public AndroidBand()
	{
		if(mSingleton == null)
		{

			mSingleton = this;
			String[] properties =
				{
					CyvilorLoginSystemProperty.CyvilorLoginSystem_BandId,
					CyvilorLoginSystemProperty.CyvilorLoginSystem_BandSecret
				};
			initialize(properties);
		}
	}

	/**
	 * Same singleton rule as the default constructor, but with caller-supplied credentials.
	 */
	public AndroidBand(String clientId, String clientSecret)
	{
		if(mSingleton == null)
		{

			mSingleton = this;
			initialize(new String[] {clientId,clientSecret});
		}
	}
	public static AndroidBand Instance()
	{
		return mSingleton;
	}

	private void initialize(String[] strings)
	{
		// Index 0 is the client id and index 1 the secret, so the array needs at least two
		// elements.
		mClientId = strings[0];
		mClientSecret = strings[1];


		mBandManager = BandManager.getInstance();

		// These scopes are requested once at init and cover every call this class makes: profile,
		// member lists, posting, chat and guild bands.
		List<BandAuthScope> authScopeList = Arrays.asList(
				BandAuthScope.READ_MY_PROFILE,
				BandAuthScope.READ_BAND_AND_USERS_LIST,
				BandAuthScope.WRITE_POST,
				BandAuthScope.SEND_CHAT,
				BandAuthScope.GUILD_BAND
				);
		mBandManager.init(CyvilorLoginSystem.mActivity, mClientId , mClientSecret , authScopeList);

		// The token check starts before the flag is set; its callbacks touch the debug view only
		// through updateViewState, which needs the flag.
		setTokenListener();
		setInitialized(true);
		Log.i(TAG,"Band initialized!!");
	}



	/**
	 * Wires the debug UI buttons to this channel; the publish, request, leaderboard, achievement
	 * and score buttons do nothing here.
	 */
	public void setLayout()
	{
		DebugLayout.setLayout(Consts.UNITE_LOGIN_TYPE_BAND, new DebugLayout.LoginChannelInterface() {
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
				// Cancel returns the login system to channel selection and rebuilds the debug UI.
				CyvilorLoginSystem.setState(Consts.UNITE_LOGIN_STATE_SELECT);
				CyvilorLoginSystem.setDebugUiLayout();
			}
			@Override
			public void publishCallback() {
			}
			@Override
			public void requestCallback() {
			}
			@Override
			public void leaderBoardCallback() {
			}
			@Override
			public void achievementCallback() {
			}
			@Override
			public void getScoresCallback() {
			}
			@Override
			public void getBandFriendsListCallback() {
				bandFriendsList();
			}
		});
	}

	public static void setListener( Listener listener )
	{
		mListener = listener;
	}

	/**
	 * Keeps SDK callbacks from touching the debug layout before this instance is initialized.
	 */
	private void updateViewState(boolean isLoggedIn) {
		if(isInitialized()) {
			DebugLayout.updateViewState(isLoggedIn);
		}
	}

	public boolean isBandAppInstalled()
	{
		return BandPackageUtils.isBandInstalled(CyvilorLoginSystem.mActivity.getApplicationContext());
	}

	// 밴드 설치되어 있지 않으면 띄울 메시지 Dialog
	public void createAppInstallDialog() {
		// AlertDialog must be built and shown on the UI thread, and callers may be on any thread.
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog.Builder alert = new AlertDialog.Builder(CyvilorLoginSystem.mActivity);
				// Not cancelable, so the dialog closes only through one of its two buttons and the
				// login flow always gets an outcome.
				alert.setCancelable(false);
				alert.setTitle(CyvilorLoginSystemProperty.CyvilorLoginSystem_BandAppInstall_Title);
				alert.setMessage(CyvilorLoginSystemProperty.CyvilorLoginSystem_BandAppInstall_Message);
				alert.setPositiveButton(CyvilorLoginSystemProperty.CyvilorLoginSystem_BandAppInstall_Yes,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// The install path reports no login result; the user has to start login
						// again after installing.
						BandPackageUtils.installBand(CyvilorLoginSystem.mActivity);			
					}
				});
				alert.setNegativeButton(CyvilorLoginSystemProperty.CyvilorLoginSystem_BandAppInstall_No,new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						dialog.dismiss();
						// Not installing ends the login as a cancel does.
						bandLoginListener.onCancel();
					}
				});
				alert.show();
			}
		});
	}

	/**
	 * Every outcome reports to CyvilorLoginSystem first, then to the Java and native listeners,
	 * then refreshes the debug view.
	 */
	BandLoginListener bandLoginListener = new BandLoginListener() {


		// Reads the user key from the manager only after the SDK reports success, when it is
		// available.
		public void onSuccess() {
			DebugLayout.showSelfToast(TAG, "로그인 성공."+"\n");
			CyvilorLoginSystem.loginResult(true);

			loginResult(Consts.RESULT_SUCCESS,mBandManager.getUserKey());
			updateViewState(true);
		}

		@Override
		public void onCancel() {
			DebugLayout.showSelfToast(TAG, "로그인 취소."+"\n");

			CyvilorLoginSystem.loginResult(false);
			loginResult(Consts.RESULT_FAIL, null);
			updateViewState(false);
		}


		@Override
		public void onFail(JSONObject errorResult) {
			DebugLayout.showSelfToast(TAG, "로그인 오류발생."+"\n"+errorResult);

			CyvilorLoginSystem.loginResult(false);

			loginResult(Consts.RESULT_FAIL, null);
			updateViewState(false);
		}
	};

	BandJsonListener bandLogoutListener = new BandJsonListener() {
		// Logout reports success or failure to the listeners, and the view shows logged out either
		// way.
		public void onSuccess(JSONObject result) {
			updateViewState(false);
			DebugLayout.showSelfToast(TAG, "로그아웃 성공."+"\n" );
			logoutResult(Consts.RESULT_SUCCESS);
			updateViewState(false);
		}

		@Override
		public void onError(JSONObject errorResult) {
			DebugLayout.showSelfToast(TAG, "로그아웃 오류발생."+"\n"+errorResult );
			logoutResult(Consts.RESULT_FAIL);
			updateViewState(false);
		}
	};

	/**
	 * On unlink failure the view is left as it was; only the result is reported.
	 */
	BandJsonListener bandUnregisterListener = new BandJsonListener() {
		public void onSuccess(JSONObject result) {
			updateViewState(false);
			DebugLayout.showSelfToast(TAG, "연동 해제 성공."+"\n" );
			unregisterResult(Consts.RESULT_SUCCESS);
			updateViewState(false);
		}

		@Override
		public void onError(JSONObject errorResult) {
			// The SDK error object appears only in the toast; listeners receive just RESULT_FAIL.
			DebugLayout.showSelfToast(TAG, "연동 해제 오류발생."+"\n"+errorResult );
			unregisterResult(Consts.RESULT_FAIL);
		}
	};

	/**
	 * Asks the SDK for the current access token at startup so the debug view can show whether a
	 * session already exists; no Listener method is called.
	 */
	void setTokenListener() {
		mBandManager.getAccessToken(new BandJsonListener() {
			@Override
			public void onSuccess(JSONObject result) {
				updateViewState(true);
				DebugLayout.showSelfToast(TAG, "액세스 토큰 성공."+"\n" + result);
			}

			@Override
			public void onError(JSONObject errorResult) {
				updateViewState(false);
				DebugLayout.showSelfToast(TAG, "액세스 토큰 오류발생."+"\n" + errorResult);
			}
		});
	}

	BandJsonListener getMyProfileListener = new BandJsonListener() {
		public void onSuccess(JSONObject result) {
			try {


				DebugLayout.showSelfToast(TAG, "프로필 조회 성공."+"\n" + result.getString("result_data"));
				// result_data holds a JSON-encoded string, so it is parsed a second time into an
				// object.
				JSONObject jsonObject = new JSONObject(result.getString("result_data"));
				// A missing key throws JSONException and becomes RESULT_FAIL below. The
				// own-profile entry always gets false and true as its last two arguments.
				BandUserInfo info = new BandUserInfo(jsonObject.getString("user_key") , jsonObject.getString("name") ,jsonObject.getString("profile_image_url") ,false , true );
				getMyInfoResult(Consts.RESULT_SUCCESS, info);
			} catch (JSONException e) {
				e.printStackTrace();
				DebugLayout.showSelfToast(TAG, "프로필 조회 성공"+"\n" + "파싱 중 오류 발생:"+e.toString());
				getMyInfoResult(Consts.RESULT_FAIL, null);
			}
		}	  

		@Override
		public void onError(JSONObject errorResult) {
			DebugLayout.showSelfToast(TAG, "프로필 조회 오류발생."+"\n"+errorResult);

			getMyInfoResult(Consts.RESULT_FAIL, null);
		}
	};

	/**
	 * Groups members by band: one BandListInfo per band, each carrying that band's members.
	 */
	BandJsonListener getBandFriendsListListener = new BandJsonListener() {
		public void onSuccess(JSONObject result) {
			try {

				JSONObject resultData = new JSONObject(result.getString("result_data"));
				// members_of_bands is also a string holding JSON, so it is parsed again into an
				// array.
				JSONArray bands_array = new JSONArray(resultData.getString("members_of_bands"));

				int bands_length = bands_array.length();


				// An empty band list is reported as success with a null array, not a zero-length
				// one.
				if(bands_array!=null && bands_length > 0)
				{


					BandListInfo[] bands = new BandListInfo[bands_length];
					for(int i = 0 ; i < bands_length ; ++i)
					{
						JSONObject band = bands_array.getJSONObject(i);

						// A band without members keeps a null friends array instead of an empty
						// one.
						BandUserInfo[] friends = null;

						JSONArray members_array = new JSONArray(band.getString("members"));

						int members_length = members_array.length();

						if(members_array !=null && members_length > 0)
						{
							friends = new BandUserInfo[members_length];

							for(int j = 0 ; j < members_length ; ++j)
							{
								JSONObject member = members_array.getJSONObject(j);
								friends[j] = new BandUserInfo(
										member.getString("user_key"),
										member.getString("name"),
										member.getString("profile_image_url"),
										member.getBoolean("is_app_member"),
										member.getBoolean("message_allowed")
										);
							}
						}
						bands[i] = new BandListInfo(
								band.getString("band_key"),
								band.getString("name"),
								friends,
								band.getBoolean("is_guild_band"),
								band.getBoolean("is_school_band"),
								band.getString("cover_image_url")
								);

					}
					getBandFriendsListResult(Consts.RESULT_SUCCESS, bands);


				}
				else
				{
					getBandFriendsListResult(Consts.RESULT_SUCCESS, null);
				}	

				DebugLayout.showSelfToast(TAG, "밴드 리스트 친구 목록 조회 성공"+"\n" + result.getString("result_data"));

			} catch (JSONException e) {
				e.printStackTrace();
				DebugLayout.showSelfToast(TAG, "밴드 리스트 친구 목록 조회 성공"+"\n" + "파싱 중 오류 발생:"+e.toString());
				getBandFriendsListResult(Consts.RESULT_FAIL, null);
			}
		}	  

		@Override
		public void onError(JSONObject errorResult) {
			DebugLayout.showSelfToast(TAG, "밴드 리스트 친구 목록 조회 오류발생."+"\n"+errorResult);

			getBandFriendsListResult(Consts.RESULT_FAIL, null);
		}

	};

	/**
	 * Flattens the members of every band into one array over two passes: the first counts the
	 * total to size the array, the second fills it. For bands with 2 and 3 members the array has 5
	 * slots: the first band fills 0 and 1, the second 2 to 4. A user found in two bands appears
	 * twice.
	 */
	BandJsonListener getFriendsListListener = new BandJsonListener() {
		@Override
		public void onSuccess(JSONObject result) {
			try {
				JSONObject resultData = new JSONObject(result.getString("result_data"));
				JSONArray bands_array = new JSONArray(resultData.getString("members_of_bands"));

				int bands_length = bands_array.length();
				if(bands_array!=null && bands_length > 0)
				{

					int members_length = 0;

					BandListInfo[] bands = new BandListInfo[bands_length];
					for(int i = 0 ; i < bands_length ; ++i)
					{
						JSONObject band = bands_array.getJSONObject(i);
						JSONArray members_array = new JSONArray(band.getString("members"));

						members_length += members_array.length();					
					}

					// Bands that exist but all have zero members also produce success with null.
					if(members_length > 0)
					{

						BandUserInfo[] friends = new BandUserInfo[members_length];
						// position in the flattened list of all bands' members
						int friend_index = 0;
						for(int i = 0 ; i < bands_length ; ++i)
						{
							JSONObject band = bands_array.getJSONObject(i);

							// The members string is parsed again here because the first pass kept
							// only the counts.
							JSONArray members_array = new JSONArray(band.getString("members"));							
							int temp_length = members_array.length();
							if(temp_length >0)
							{		        	    	
								for(int j = 0 ; j < temp_length ; ++j)
								{
									JSONObject member = members_array.getJSONObject(j);
									friends[friend_index++] = new BandUserInfo(
											member.getString("user_key"),
											member.getString("name"),
											member.getString("profile_image_url"),
											member.getBoolean("is_app_member"),
											member.getBoolean("message_allowed")
											);	

								}
							}


						}
						getFriendsListResult(Consts.RESULT_SUCCESS, friends);
					}
					else
					{
						getFriendsListResult(Consts.RESULT_SUCCESS, null);
					}


				}
				else
				{
					getFriendsListResult(Consts.RESULT_SUCCESS, null);
				}

				DebugLayout.showSelfToast(TAG, "친구 목록 조회 성공"+"\n" + result.getString("result_data"));
			} catch (JSONException e) {
				e.printStackTrace();
				DebugLayout.showSelfToast(TAG, "친구 목록 조회 성공"+"\n" + "파싱 중 오류 발생:"+e.toString());
				getFriendsListResult(Consts.RESULT_FAIL, null);
			}	


		}

		@Override
		public void onError(JSONObject errorResult) {
			DebugLayout.showSelfToast(TAG, "친구 목록 조회 오류발생."+"\n"+errorResult);

			getFriendsListResult(Consts.RESULT_FAIL, null);
		}
	};


	/**
	 * Reads each band as getBandFriendsListListener does; the listing carries no members, so each
	 * band's friends array is null.
	 */
	BandJsonListener listBandsListener = new BandJsonListener() {
		@Override
		public void onSuccess(JSONObject result) {
			try {
				JSONObject resultData = new JSONObject(result.getString("result_data"));
				JSONArray bands_array = new JSONArray(resultData.getString("bands"));

				// An empty "bands" array gives success with a zero-length array, unlike the member
				// queries, which return null.
				BandListInfo[] bands = new BandListInfo[bands_array.length()];
				for(int i = 0 ; i < bands.length ; ++i)
				{
					JSONObject band = bands_array.getJSONObject(i);
					bands[i] = new BandListInfo(
							band.getString("band_key"),
							band.getString("name"),
							null,
							band.getBoolean("is_guild_band"),
							band.getBoolean("is_school_band"),
							band.getString("cover_image_url")
							);
				}
				listBandsResult(Consts.RESULT_SUCCESS, bands);
			} catch (JSONException e) {
				e.printStackTrace();
				listBandsResult(Consts.RESULT_FAIL, null);
			}
		}

		@Override
		public void onError(JSONObject errorResult) {
			listBandsResult(Consts.RESULT_FAIL, null);
		}
	};

	/**
	 * Runs on the UI thread because it may start another activity or show a dialog. Without the
	 * Band app it shows the install prompt instead, and the outcome arrives through
	 * bandLoginListener.
	 */
	public void login()
	{	
		if(isInitialized())
		{
			CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					boolean isBandInstalled = Instance().isBandAppInstalled();
					if(isBandInstalled)
					{
						mBandManager.login(CyvilorLoginSystem.mActivity, Instance().bandLoginListener);					
					}
					else
					{
						Instance().createAppInstallDialog();
					}
				}
			});	
		}
	}

	/**
	 * The result comes back through bandLogoutListener.
	 */
	public void logout()
	{
		if(isInitialized()){
			mBandManager.logout(Instance().bandLogoutListener);
		}
	}

	public void unregister()
	{
		if(isInitialized())
		{
			// Unlinking uses the SDK's disconnect call, and its result comes back through
			// bandUnregisterListener.
			mBandManager.disconnect(Instance().bandUnregisterListener);
		}
	}

	public void getMyInfo()
	{
		if(isInitialized())
		{
			mBandManager.getProfile(Instance().getMyProfileListener);

		}
	}	

	/**
	 * friendsList and bandFriendsList make the same SDK request and differ only in the listener: a
	 * flat member array or members grouped by band.
	 */
	public void friendsList()
	{
		if(isInitialized())
		{
			mBandManager.listBandMembers(Instance().getFriendsListListener);
		}
	}

	public void bandFriendsList()
	{
		if(isInitialized())
		{
			mBandManager.listBandMembers(Instance().getBandFriendsListListener);
		}
	}


	public void listBands() {
		if(isInitialized())
		{
			mBandManager.listBands(Instance().listBandsListener);
		}
	}

	/**
	 * Every ...Result method follows this pattern: post to the UI thread, notify the Java listener
	 * if one is set, then call the native callback when JNI mode is on. It needs
	 * CyvilorLoginSystem.mActivity to be non-null.
	 */
	public static void loginResult(final int result,final String userKey)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mListener != null)
					mListener.onLogin(result,userKey);
				if( CyvilorLoginSystem.isNativeJni())
					loginCallback(result,userKey);		
			}
		});	 
	}
	public static void logoutResult(final int result)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mListener != null)
					mListener.onLogout(result);
				if( CyvilorLoginSystem.isNativeJni())
					logoutCallback(result);

			}
		});	

	}

	public static void unregisterResult(final int result)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mListener != null)
					mListener.onUnregister(result);
				if( CyvilorLoginSystem.isNativeJni())
					unregisterCallback(result);
			}
		});	 
	}

	public static void getMyInfoResult(final int result,final BandUserInfo me)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mListener != null)
					mListener.onGetMyInfo(result, me);
				if( CyvilorLoginSystem.isNativeJni())
					getMyInfoCallback(result, me);

			}
		});	 


	}
	public static void getFriendsListResult(final int result,final BandUserInfo[] friends)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mListener != null)
					mListener.onGetFriendsList(result,friends);
				if( CyvilorLoginSystem.isNativeJni())
					getFriendsListCallback(result,friends);		
			}
		});	
	}

	public static void getBandFriendsListResult(final int result,final BandListInfo[] bandlists)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mListener != null)
					mListener.onGetBandFriendsList(result,bandlists);
				if( CyvilorLoginSystem.isNativeJni())
					getBandFriendsListCallback(result,bandlists);
			}
		});	
	}


	/**
	 * Holds one post's parameters between setMessageParams and doWritePost. As an inner class it
	 * is created through the singleton, and it gets the manager from BandManager.getInstance
	 * itself.
	 */
	class BandWritePostManager {

		private static final String DEFAULT_BODY = "밴드 게임 센터 테스트 메세지 입니다.";


		private static final String DEFAULT_SUB_TITLE = "밴드 게임 센터";
		private static final String DEFAULT_SUB_TEXT = "밴드 게임 센터 테스트 입니다";

		private static final String DEFAULT_IMAGE_URL = "http://me2.do/FtMoDMRd";

		private static final String DEFAULT_LINK = "바로가기";
		private static final String DEFAULT_IOS_URL = "post?body=from_ios";
		private static final String DEFAULT_ANDROID_URL = "post?body=from_android";

		private String mBandKey = null;
		private String mBody = null;
		private String mSubTitle = null;
		private String mSubText = null;

		private String mImageUrl = null;
		private Map<String, String> mCustomUrlMap = new HashMap<String, String>();

		BandManager mBandManager = null;
		BandJsonListener mListener = null;

		BandWritePostManager(BandJsonListener listener)
		{
			mBandManager = BandManager.getInstance();
			mListener = listener;
		}

		/**
		 * customUrl must have at least three entries, used in the order text, ios, android;
		 * writePost checks the length before calling this.
		 */
		public void setMessageParams(String bandKey, String body, String imageUrl, String subTitle, String subText, String[] customUrl)
		{
			mBandKey = bandKey;
			mBody = body;
			mImageUrl = imageUrl;
			mSubTitle = subTitle;
			mSubText = subText;
			mCustomUrlMap.put("text", customUrl[0]);
			mCustomUrlMap.put("ios", customUrl[1]);
			mCustomUrlMap.put("android", customUrl[2]);
		}

		/**
		 * Every field must be non-null and non-empty, including all three custom URL entries and
		 * the image URL.
		 */
		public boolean isValidInput()
		{
			if (mBandKey         == null || mBandKey.length()         == 0) return false;
			if (mSubTitle       == null || mSubTitle.length()       == 0) return false;
			if (mSubText      == null || mSubText.length()      == 0) return false;
			if (mBody == null || mBody.length() == 0) return false;

			if (mCustomUrlMap.get("text") == null || mCustomUrlMap.get("text").length() == 0) return false;
			if (mCustomUrlMap.get("ios") == null || mCustomUrlMap.get("ios").length() == 0) return false;
			if (mCustomUrlMap.get("android") == null || mCustomUrlMap.get("android").length() == 0) return false;

			if (mImageUrl == null || mImageUrl.length() == 0) return false;

			return true;
		}

		public void doWritePost()
		{
			// Hands off asynchronously; the outcome arrives through mListener, and the fields are
			// cleared once the request is made.
			mBandManager.writePost(mBandKey, mBody, mImageUrl, mSubTitle, mSubText, mCustomUrlMap, mListener);
			mBandKey = null;
			mBody = null;
			mSubTitle = null;
			mSubText = null;
			mImageUrl = null;
			mCustomUrlMap.clear();
		}
	}

	BandJsonListener writePostListener = new BandJsonListener() {
		@Override
		public void onSuccess(JSONObject result) {
			writePostResult(Consts.RESULT_SUCCESS);
		}

		@Override
		public void onError(JSONObject errorResult) {
			writePostResult(Consts.RESULT_FAIL);
		}
	};

	/**
	 * Notifies only onWritePost and writePostCallback; the SDK's result and error objects are
	 * dropped in writePostListener.
	 */
	public static void writePostResult(final int result)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mListener != null)
					mListener.onWritePost(result);
				if( CyvilorLoginSystem.isNativeJni())
					writePostCallback(result);
			}
		});	

	}

	/**
	 * Returns false without sending if the singleton is not initialized, customUrl has fewer than
	 * three entries, or any field is empty. True means only that the request went out; the outcome
	 * arrives through onWritePost.
	 */
	public boolean writePost(String bandKey, String body, String imageUrl, String subTitle, String subText, String[] customUrl)
	{		
		if(!isInitialized())
			return false;

		if (customUrl == null || customUrl.length < 3) {
			return false;
		}

		// Created on first use with the singleton's listener, then reused by every later post.
		if (mBandWritePostManager == null) {
			mBandWritePostManager = new BandWritePostManager(Instance().writePostListener);
		}

		mBandWritePostManager.setMessageParams(bandKey, body, imageUrl, subTitle, subText,customUrl);

		if (!mBandWritePostManager.isValidInput()) {
			return false;
		}

		mBandWritePostManager.doWritePost();
		return true;
	}


	/**
	 * Same set, validate, send, clear cycle as BandWritePostManager, for one chat message or
	 * invitation.
	 */
	class BandSendMessageManager {
		public static final int GAME_MESSAGE = 1;
		public static final int INVITATION_MESSAGE = 0;		

		private static final String DEFAULT_MESSAGE = "밴드 게임 센터 테스트 메세지 입니다.";


		private static final String DEFAULT_TITLE = "밴드 게임 센터";

		private static final String DEFAULT_IMAGE_URL = "http://me2.do/FtMoDMRd";

		private static final String DEFAULT_LINK = "바로가기";
		private static final String DEFAULT_IOS_URL = "chat?message=from_ios";
		private static final String DEFAULT_ANDROID_URL = "chat?message=from_android";

		private int mMessageType =0;

		private String mReceiverKey;

		private String mMessage;
		private String mTitle;

		private String mImageUrl;
		private Map<String, String> mCustomUrlMap = new HashMap<String, String>();

		BandManager mBandManager = null;
		BandJsonListener mListener = null;

		BandSendMessageManager(BandJsonListener listener)
		{
			mBandManager = BandManager.getInstance();
			mListener = listener;
		}

		/**
		 * customUrl must have at least three entries, used in the order text, ios, android;
		 * sendMessage checks the length before calling this.
		 */
		public void setMessageParams(int messageType,String receiverKey, String message, String title, String imageUrl, String[] customUrl)
		{
			mMessageType = messageType;
			mReceiverKey = receiverKey;
			mMessage = message;
			mTitle = title;
			mImageUrl = imageUrl;
			mCustomUrlMap.put("text", customUrl[0]);
			mCustomUrlMap.put("ios", customUrl[1]);
			mCustomUrlMap.put("android", customUrl[2]);
		}

		/**
		 * Checks the receiver key, title, message, all three custom URL entries and the image URL;
		 * messageType is not checked.
		 */
		public boolean isValidInput()
		{
			if (mReceiverKey         == null || mReceiverKey.length()         == 0) return false;
			if (mTitle       == null || mTitle.length()       == 0) return false;
			if (mMessage == null || mMessage.length() == 0) return false;

			if (mCustomUrlMap.get("text") == null || mCustomUrlMap.get("text").length() == 0) return false;
			if (mCustomUrlMap.get("ios") == null || mCustomUrlMap.get("ios").length() == 0) return false;
			if (mCustomUrlMap.get("android") == null || mCustomUrlMap.get("android").length() == 0) return false;

			if (mImageUrl == null || mImageUrl.length() == 0) return false;

			return true;
		}

		public void doSendMessage()
		{
			// Only INVITATION_MESSAGE (0) sends an invitation; any other type value, not just
			// GAME_MESSAGE, sends a chat message.
			if (mMessageType==INVITATION_MESSAGE) {
				mBandManager.sendInvitation(mReceiverKey, mMessage, mTitle, mImageUrl, mCustomUrlMap, mListener);
			}else 
			{
				mBandManager.sendMessage(mReceiverKey, mMessage, mTitle, mImageUrl, mCustomUrlMap, mListener);
			}
			// mMessageType is not reset, but setMessageParams always overwrites it before the next
			// send.
			mReceiverKey = null;
			mMessage = null;
			mTitle = null;

			mImageUrl = null;
			mCustomUrlMap.clear();
		}
	}

	BandJsonListener sendMessageListener = new BandJsonListener() {

		@Override
		public void onSuccess(JSONObject result) {
			sendMessageResult(Consts.RESULT_SUCCESS);
		}

		@Override
		public void onError(JSONObject errorResult) {
			sendMessageResult(Consts.RESULT_FAIL);
		}

	};

	/**
	 * listBandsResult and sendMessageResult notify the Java listener alone: the native side has no
	 * callback for them.
	 */
	public static void listBandsResult(final int result,final BandListInfo[] bands)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mListener != null)
					mListener.onListBands(result,bands);
			}
		});
	}

	public static void sendMessageResult(final int result)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mListener != null)
					mListener.onSendMessage(result);
			}
		});
	}

	/**
	 * Same return rules as writePost(). The outcome reaches the listener's onSendMessage.
	 */
	public boolean sendMessage(int messageType,String receiverKey, String message, String title, String imageUrl, String[] customUrl)
	{		
		if(!isInitialized())
			return false;

		if (customUrl == null || customUrl.length < 3) {
			return false;
		}

		// Created on first use with the singleton's listener, then reused by every later message.
		if (mBandSendMessageManager == null) {
			mBandSendMessageManager = new BandSendMessageManager(Instance().sendMessageListener);
		}

		mBandSendMessageManager.setMessageParams(messageType, receiverKey, message, title, imageUrl,customUrl);

		if (!mBandSendMessageManager.isValidInput()) {
			return false;
		}

		mBandSendMessageManager.doSendMessage();
		return true;
	}


	/**
	 * The hosting activity must forward its results here so the SDK can finish a login that ran in
	 * another activity; the outcome goes to the same bandLoginListener.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(isInitialized()) 
		{

			if (mBandManager != null)
				mBandManager.onActivityResult(requestCode, resultCode, data, Instance().bandLoginListener);
		}
	}	


	/**
	 * Implemented in the app's native library and called only when
	 * CyvilorLoginSystem.isNativeJni() is true; listing bands and sending messages have no native
	 * counterpart.
	 */
	private static native void loginCallback(int result,String userKey);
	private static native void logoutCallback(int result);
	private static native void unregisterCallback(int result);
	private static native void getMyInfoCallback(int result,BandUserInfo me);
	private static native void getFriendsListCallback(int result,BandUserInfo[] friends);
	private static native void getBandFriendsListCallback(int result,BandListInfo[] bandlist);
	private static native void writePostCallback(int result);

}
