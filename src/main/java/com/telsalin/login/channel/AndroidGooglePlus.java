/*
 * Wraps a Google Play Games sign-in helper in a process-wide singleton so that login, sign-out,
 * leaderboards and achievements can be driven from Java listeners or native code. The first
 * constructor call stores the instance and has the helper built on the UI thread. Sign-in outcomes
 * reported to the helper's listener flow through loginResult and logoutResult, which post to the
 * UI thread, notify the registered Listener and, when native JNI is active, the native callbacks.
 * Leaderboard and achievement calls act only once the instance is initialized and signed in, and
 * their asynchronous results return through the ResultCallback fields. The host activity must
 * forward onStart, onStop and onActivityResult, and onActivityResult turns the closing of the
 * board screens into boardClosedResult.
 */
package com.telsalin.login.channel;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboard;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardVariant;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.telsalin.login.Consts;
import com.telsalin.login.CyvilorLoginSystem;
import com.telsalin.login.CyvilorLoginSystemProperty;
import com.telsalin.login.DebugLayout;

public class AndroidGooglePlus {
	public static final String TAG = AndroidGooglePlus.class.getSimpleName();

	/**
	 * Static and shared by all instances; it stays null until the posted setup Runnable in
	 * initialize has run.
	 */
	protected static GameHelper mHelper = null;
	protected static boolean mDebugLog = true;
	
	/**
	 * Bit flags combined into the helper's requested clients: CLIENT_ALL is 1 | 2 | 4 = 7.
	 */
	public final static int CLIENT_GAMES   = 1;
	public final static int CLIENT_PLUS    = 2;
	public final static int CLIENT_APPSTATE = 4;
	public final static int CLIENT_ALL      = 7;
	
	private static AndroidGooglePlus mSingleton = null;
	private static String mClientId = null;
	/**
	 * Set true on a handled sign-in success, and false on a handled failure or on logout.
	 */
	private static boolean mIsSigned = false;

	// Request codes for the leaderboard and achievement screens
	static final int REQUEST_LEADERBOARD    = 1010;
	/**
	 * Compared in onActivityResult to tell which board screen has just closed.
	 */
	static final int REQUEST_ACHIEVEMENTS    = 1011;
	
	/**
	 * Read only when the helper is constructed. When the constructor runs on the UI thread,
	 * runOnUiThread builds the helper at once, so a later setRequestedClients does not reach that
	 * helper.
	 */
	protected int mRequestedClients = CLIENT_GAMES;
	private boolean mIsInitialized = false;
	
	private static Listener mListener = null;
	
	/**
	 * Both callbacks act only while the current login type is Google, so sign-in events that
	 * arrive while another channel is selected are only logged.
	 */
	GameHelper.GameHelperListener gameHelperListener = new GameHelper.GameHelperListener() {
        @Override
        public void onSignInFailed() {
        	if(CyvilorLoginSystem.getType() == Consts.UNITE_LOGIN_TYPE_GOOGLE)
        	{
        		DebugLayout.showSelfToast(TAG, "로그인 실패\n");
        		mIsSigned =false;
        		
            	CyvilorLoginSystem.loginResult(false);
            	
        		// A failure reports both a failed login and a successful logout, so listeners
        		// treat any previous session as ended.
        		loginResult(Consts.RESULT_FAIL, null, null);
        		AndroidGooglePlus.logoutResult(Consts.RESULT_SUCCESS);
        		
        		updateViewState(false);
        	}
        	else
        	{
        		Log.w(TAG, "구글 자동로그인 블럭");
        	}
        }

        @Override
        public void onSignInSucceeded() {
        	if(CyvilorLoginSystem.getType() == Consts.UNITE_LOGIN_TYPE_GOOGLE)
        	{
        		DebugLayout.showSelfToast(TAG, "로그인 성공\n");
        		mIsSigned = true;
        		
        		CyvilorLoginSystem.loginResult(true);
        		// If no current player is returned, success is still reported, with a null id and
        		// a null name.
        		Player p = Games.Players.getCurrentPlayer(mHelper.getApiClient());
        		if(p == null)
        			loginResult(Consts.RESULT_SUCCESS, null, null);
        		else
        			loginResult(Consts.RESULT_SUCCESS, p.getPlayerId(), p.getDisplayName());
        		
        		
        		updateViewState(true);
        	}
        	else
        	{
        		Log.w(TAG, "구글 자동로그인 블럭");
        	}
        }
    };
	/**
	 * Only the first instance becomes the singleton and initializes. Later instances keep
	 * mIsInitialized false, so their public methods do nothing, and callers should go through
	 * Instance().
	 */
	public AndroidGooglePlus() {
		if(mSingleton == null)
		{
			mSingleton = this;
			initialize(new String[] {CyvilorLoginSystemProperty.CyvilorLoginSystem_GoogleId});
		}
	}
	
	public AndroidGooglePlus(String clientId) {
		if(mSingleton == null)
		{
			mSingleton = this;
			initialize(new String[] {clientId});
		}
	}
	
	public void setInitialized(boolean init)
	{
		mIsInitialized = init;
	}
	
	public boolean isInitialized()
	{
		return mIsInitialized;
	}
	
	public static AndroidGooglePlus Instance() {
		return mSingleton;
	}
	
	private void initialize(String[] properties) {
		mClientId = properties[0];
		
    	// The helper is built later on the UI thread, but mIsInitialized is set right away. Until
    	// that Runnable has run, isValidToken() reports signed out, and calls posted to the UI
    	// thread run after it.
    	CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				mHelper = new GameHelper(CyvilorLoginSystem.mActivity, mRequestedClients);
				mHelper.enableDebugLog(mDebugLog);
				// The singleton's listener is registered, so sign-in events always reach the first
				// instance's handlers.
				mHelper.setup(Instance().gameHelperListener);
			}
    	});
    	
    	setInitialized(true);
        Log.i(TAG, "Google initialized!!");
	}
	
	protected void setRequestedClients(int requestedClients) {
		mRequestedClients = requestedClients;
	}
	
    /**
     * The null check covers the window before the helper exists, and reports signed out during it.
     */
    public boolean isValidToken() {
        return mHelper != null && mHelper.isSignedIn();
    }
    
    protected void showAlert(String title, String message) {
        mHelper.makeSimpleDialog(title, message).show();
    }
    
    protected void showAlert(String message) {
        mHelper.makeSimpleDialog(message).show();
    }
    
    protected void enableDebugLog(boolean enabled) {
    	// The static flag is kept for a helper built later; a helper that already exists receives
    	// the value at once.
    	mDebugLog = enabled;
        if (mHelper != null) {
            mHelper.enableDebugLog(enabled);
        }
    }

    @Deprecated
    protected void enableDebugLog(boolean enabled, String tag) {
        Log.w(TAG, "BaseGameActivity.enabledDebugLog(bool,String) is deprecated. Use enableDebugLog(boolean)");
        enableDebugLog(enabled);
    }

	/**
	 * Binds the debug layout's buttons to this channel. Callbacks this channel does not support
	 * are left empty.
	 */
	public void setLayout(){
		DebugLayout.setLayout(Consts.UNITE_LOGIN_TYPE_GOOGLE, new DebugLayout.LoginChannelInterface() {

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
			}

			@Override
			public void getMyInfoCallback() {
			}

			@Override
			public void getFriendsListCallback() {
			}

			@Override
			public void cancelCallback() {
				// Cancel returns the login system to channel selection and redraws the debug UI.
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
				displayAllLeaderboard();
			}

			@Override
			public void achievementCallback() {
				displayAchievement();
			}



			@Override
			public void getScoresCallback() {
				
			}



			@Override
			public void getBandFriendsListCallback() {
				
			}
		});
	}

	public static void setListener(Listener listener) {
		mListener = listener;
	}
	
	/**
	 * The guard keeps a non-initialized instance from touching the debug layout.
	 */
	private void updateViewState(boolean isLoggedIn){
		if(isInitialized()) DebugLayout.updateViewState(isLoggedIn);
	}
	
	public void testMode(){
		setLayout();
	}
	
	/**
	 * Posts to the UI thread, so the Java listener runs first and the native callback second, both
	 * on that thread. Either one may be absent, and neither depends on the other.
	 */
	public static void loginResult(final int result, final String uid, final String accountName)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable(){
			public void run()
			{
				if(mListener != null) mListener.onLogin(result, uid, accountName);
				
				if(CyvilorLoginSystem.isNativeJni())
					loginCallback(result, uid, accountName);
			}
		});
	}
	public static void logoutResult(final int result)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable(){
			public void run()
			{
				if(mListener != null) mListener.onLogout(result);
				
				if(CyvilorLoginSystem.isNativeJni())
					logoutCallback(result);
			}
		});
	}
	public static void getLeaderboardMaxScoreResult(final int result, final long maxValue)
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable(){
			public void run()
			{
				if(mListener != null) mListener.onGetLeaderboardMaxScore(result, maxValue);
				
				if(CyvilorLoginSystem.isNativeJni())
					getLeaderboardMaxScoreCallback(result, maxValue);
			}
		});
	}
	public static void boardClosedResult()
	{
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable(){
			public void run()
			{
				if(mListener != null) mListener.onBoardClosed();
				
				if(CyvilorLoginSystem.isNativeJni())
					boardClosedCallback();
			}
		});
	}
	
	//Login feature
	public boolean isValid() {
		// Also reports false for non-singleton instances, since they are never initialized.
		if (!isInitialized()) return false;
		return Instance().isValidToken();
	}
	
	/**
	 * Starts an interactive sign-in only when not already signed in. The outcome arrives later
	 * through gameHelperListener, not as a return value.
	 */
	public void login() {
		if(isInitialized())
		{
			CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable(){
				public void run()
				{
					if(!mHelper.isSignedIn())
						mHelper.beginUserInitiatedSignIn();
				}
			});
		}
	}

	/**
	 * mIsSigned is cleared at once, but logoutResult is sent only if the helper was signed in.
	 * Logging out while signed out reports nothing.
	 */
	public void logout() {
		if(isInitialized())
		{
			mIsSigned = false;
			CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable(){
				public void run()
				{
					if(mHelper.isSignedIn())
					{
						mHelper.signOut();
						logoutResult(Consts.RESULT_SUCCESS);
					}
				}
			});
		}
	}
	
	/**
	 * Only shows the status code; success, code 0, takes no further action.
	 */
	ResultCallback<Leaderboards.SubmitScoreResult> onSubmitScoreResultCallback = new ResultCallback<Leaderboards.SubmitScoreResult>() {
		@Override
		public void onResult(Leaderboards.SubmitScoreResult result) {
			DebugLayout.showSelfToast(TAG, "onSubmitScoreResultCallback statusCode: "+result.getStatus().getStatusCode());
			switch(result.getStatus().getStatusCode())
			{
			case 0:
				
				break;
				
			}
		}
	};
	/**
	 * Unlike the other Games calls, a signed-out or uninitialized call is dropped without a log
	 * line.
	 */
	public void submitScore(String leaderboardId, int score) {
		if(isInitialized() && mHelper.isSignedIn())
		{
			PendingResult<Leaderboards.SubmitScoreResult> result = Games.Leaderboards.submitScoreImmediate(mHelper.getApiClient(), leaderboardId, score);
			result.setResultCallback(Instance().onSubmitScoreResultCallback);
		}
	}
	
	
	public void displayAllLeaderboard() {
		if(isInitialized())
		{
			if(mHelper.isSignedIn())
				CyvilorLoginSystem.mActivity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mHelper.getApiClient()),  REQUEST_LEADERBOARD);
			else
				Log.e(TAG, "GooglePlus not logined");
		}
	}
	
	public void displayLeaderboard(String leaderboardId) {
		if(isInitialized())
		{
			if(mHelper.isSignedIn())
				CyvilorLoginSystem.mActivity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(mHelper.getApiClient(), leaderboardId),  REQUEST_LEADERBOARD);
			else
				Log.e(TAG, "GooglePlus not logined");
		}
	}
	
	/**
	 * Scans every variant of every returned leaderboard and keeps the largest raw player score,
	 * starting from 0. For variants scoring 120, 450 and 300, the result is 450. With no variants,
	 * or only negative scores, 0 is reported.
	 */
	ResultCallback<Leaderboards.LeaderboardMetadataResult> onLeaderboardMetadataResult = new ResultCallback<Leaderboards.LeaderboardMetadataResult>() {
	    	@Override
	    	public void onResult(Leaderboards.LeaderboardMetadataResult result) {
	    		DebugLayout.showSelfToast(TAG, "LeaderboardMetadataResult statusCode: "+result.getStatus().getStatusCode());
	    		if(result.getStatus().getStatusCode() == 0)
	    		{
	    			long maxValue = 0;
	    			LeaderboardBuffer buffer = result.getLeaderboards();
	    			
	    			int bufferCount = buffer.getCount();
	    			for(int i=0; i<bufferCount; ++i)
	    			{
	    				Leaderboard leaderboard = buffer.get(i);
	    				for(LeaderboardVariant value : leaderboard.getVariants())
	    				{
	    					maxValue = Math.max(maxValue, value.getRawPlayerScore());
	    				}
	    			}
	    			// The buffer is closed only after the scan, because the leaderboard objects
	    			// read from it are used inside the loop.
	    			buffer.close();
	    			
	    			DebugLayout.showSelfToast(TAG, "LeaderboardMetadataResult getLeaderboardMaxScoreResult maxValue:"+maxValue);
	    			getLeaderboardMaxScoreResult(Consts.RESULT_SUCCESS, maxValue);
	    		}
	    		else
	    		{
	    			// On any non-zero status the caller receives RESULT_FAIL together with 0, so a
	    			// 0 alone does not indicate failure.
	    			long maxValue = 0;
	    			DebugLayout.showSelfToast(TAG, "LeaderboardMetadataResult getLeaderboardMaxScoreResult maxValue:"+maxValue);
	    			getLeaderboardMaxScoreResult(Consts.RESULT_FAIL, maxValue);
	    		}
	    	}
	};
	/**
	 * 안드로이드는 공유가 가능한 컴퍼넌트를 리턴. 윈도우폰, ios에서는 통계값을
	 * 받기전 인터페이스에 대해 콜백으로 해당정보를 받아야함!!
	 * 고로 이벤트 콜백형태로 해당 사항을 처리해야함!!
	 * 
	 * @param leaderboardId
	 */
	public void getLeaderboardMaxScore(String leaderboardId) 
	{
		if(isInitialized())
		{
			if(mHelper.isSignedIn())
			{
				// The third argument forces a reload instead of using cached metadata, so the
				// maximum reflects the latest submitted scores.
				PendingResult<Leaderboards.LeaderboardMetadataResult> result = Games.Leaderboards.loadLeaderboardMetadata(mHelper.getApiClient(), leaderboardId, true);
				result.setResultCallback(Instance().onLeaderboardMetadataResult);
			}
			else
				Log.e(TAG, "GooglePlus not logined");
		}
	}
	
	
	/**
	 * Status 3003 gets an extra toast with the achievement id; every other code gets only the
	 * status toast.
	 */
	ResultCallback<Achievements.UpdateAchievementResult> onUpdateAchievementResultCallback = new ResultCallback<Achievements.UpdateAchievementResult>() {
		@Override
		public void onResult(Achievements.UpdateAchievementResult result) {
    		DebugLayout.showSelfToast(TAG, "onUpdateAchievementResultCallback statusCode: "+result.getStatus().getStatusCode());
			switch(result.getStatus().getStatusCode())
			{
			// achievement already unlocked
			case 3003:
	    		DebugLayout.showSelfToast(TAG, "onUpdateAchievementResultCallback STATUS_ACHIEVEMENT_UNLOCKED id:"+result.getAchievementId());
				break;
			}
		}
	};
	public void unlockAchievement(String achievementId) {
		if(isInitialized())
		{
			if(mHelper.isSignedIn())
			{
				PendingResult<Achievements.UpdateAchievementResult> result  = Games.Achievements.unlockImmediate(mHelper.getApiClient(), achievementId);
				result.setResultCallback(Instance().onUpdateAchievementResultCallback);
			}
			else
				Log.e(TAG, "GooglePlus not logined");
		}
	}

	public void incrementAchievement(String id, int numSteps) {
		if(isInitialized())
		{
			if(mHelper.isSignedIn())
			{
				// numSteps is added to the achievement's current progress, not set as its new
				// value.
				PendingResult<Achievements.UpdateAchievementResult> result = Games.Achievements.incrementImmediate(mHelper.getApiClient(), id, numSteps);
				result.setResultCallback(Instance().onUpdateAchievementResultCallback);
			}
			else
				Log.e(TAG, "GooglePlus not logined");
		}
	}
	
	public void displayAchievement() {
		if(isInitialized())
		{
			if(mHelper.isSignedIn())
				CyvilorLoginSystem.mActivity.startActivityForResult(Games.Achievements.getAchievementsIntent(mHelper.getApiClient()),  REQUEST_ACHIEVEMENTS);
			else
				Log.e(TAG, "GooglePlus not logined");
		}
	}
	
	//Lifecycle
	public void onStart() {
		// The helper receives the activity on each start so that it can reconnect its client.
		if(isInitialized())
		{
			mHelper.onStart(CyvilorLoginSystem.mActivity);
		}
	}

	public void onStop() {
		if(isInitialized())
		{
			mHelper.onStop();
		}
	}
	
	/**
	 * The helper always sees the result first, since it may be resolving a sign-in. Then the
	 * closing of either board produces boardClosedResult, whatever responseCode was returned.
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		if(isInitialized())
		{
			mHelper.onActivityResult(requestCode, responseCode, intent);
			if(requestCode == REQUEST_LEADERBOARD)
			{
				Log.w("GooglePlus", "레더보드 보기 종료");
				boardClosedResult();
			}
			else if(requestCode == REQUEST_ACHIEVEMENTS)
			{
				Log.w("GooglePlus", "업적 보기 종료");
				boardClosedResult();
			}
		}
	}
	
	//callback
	public static interface Listener
	{
		/**
		 * Each method is invoked on the UI thread from the matching static *Result method.
		 */
		public void onLogin(int result, String uid, String accountName);
		public void onLogout(int result);
		public void onGetLeaderboardMaxScore(int result, long maxScore);
		public void onBoardClosed();
	}
	
	//native-callback
	private static native void loginCallback(int result, String uid, String accountName);
	/**
	 * Implemented in native code and called only when CyvilorLoginSystem.isNativeJni() is true,
	 * after the Java listener.
	 */
	private static native void logoutCallback(int result);
	private static native void getLeaderboardMaxScoreCallback(int result, long maxScore);
	private static native void boardClosedCallback();
}
