/*
 * Logs a user into Facebook through the session-based Facebook Android SDK, then runs FQL profile
 * and friend queries, app-request dialogs and feed posts on the active session. Each public entry
 * point checks initialization and an open session, builds a parameter Bundle and starts the SDK
 * call on the activity's UI thread. The SDK answers through one of the inner callback objects held
 * as fields. Each callback turns the answer into a Consts result code and passes it to a static
 * ...Result method, which posts to the UI thread and notifies the registered Listener and, when
 * the native bridge is on, the matching native method. The first instance constructed becomes the
 * singleton: initialize runs for it, and calls go through its callbacks and its pending post.
 */
package com.telsalin.login.channel;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.model.GraphObject;
import com.facebook.model.GraphObjectList;
import com.facebook.model.PropertyName;
import com.facebook.widget.WebDialog;
import com.telsalin.login.Consts;
import com.telsalin.login.CyvilorLoginSystem;
import com.telsalin.login.CyvilorLoginSystemProperty;
import com.telsalin.login.DebugLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidFacebook {
	
	public static final String TAG = AndroidFacebook.class.getSimpleName();
	
	/**
	 * Set by whichever constructor runs first and never replaced, so later instances stay
	 * uninitialized and every Instance() call returns that first object.
	 */
	private static AndroidFacebook mSingleton = null;
	/**
	 * Holds the app id taken from properties[0] in initialize.
	 */
	private static String mClientId = null;
	/**
	 * Static, so one listener serves every instance; while it is null, results reach only the
	 * native side, if that is enabled.
	 */
	private static Listener mListener = null;
	
	/**
	 * Permission sets used for login, reading and publishing.
	 */
	List<String> loginPermissions 		= Arrays.asList("basic_info", "publish_actions");
	List<String> readPermissions 		= Arrays.asList("basic_info");
	/**
	 * The set checkPermissions tests before a feed post; a post waits in mPendingPublish until
	 * these are granted.
	 */
	List<String> publishPermissions 	= Arrays.asList("publish_actions");
	
	private String mUserId;
	private String mUserName;
	
	/**
	 * Gates nearly every entry point: while false, login, logout, updateViewState and
	 * onActivityResult do nothing, and isValid returns false.
	 */
	private boolean mIsInitialized;
	/** A post waiting for the publish permission. */
	private Bundle mPendingPublish = null;
	
	/**
	 * One callback object of each kind is created per instance and reused for every request; entry
	 * points pick them through Instance(), so the singleton's copies receive the answers.
	 */
	SessionStatusCallback statusCallback = new SessionStatusCallback();
	GetMyInfoCallback getMyInfoCallback = new GetMyInfoCallback();
	GetFriendsListCallback getFriendsListCallback = new GetFriendsListCallback();
	PublishCallback publishCallback = new PublishCallback();
	GraphPublishCallback graphPublishCallback = new GraphPublishCallback();
	RequestCallback requestCallback = new RequestCallback();
	GraphRequestCallback graphRequestCallback = new GraphRequestCallback();
	
	/**
	 * Only the first construction registers the singleton and initializes with the app id from
	 * CyvilorLoginSystemProperty; later constructions leave their own instance with
	 * isInitialized() false.
	 */
	public AndroidFacebook() {
		mUserId = "";
		mUserName = "";
		mIsInitialized = false;
		if (mSingleton == null)	{
			mSingleton = this;
			initialize(new String[] { CyvilorLoginSystemProperty.CyvilorLoginSystem_FacebookId });
		}
	}
	
	/**
	 * Same as the no-argument constructor, but the caller supplies the app id.
	 */
	public AndroidFacebook(String appId) {
		mUserId = "";
		mUserName = "";
		mIsInitialized = false;
		if (mSingleton == null)	{
			mSingleton = this;
			initialize(new String[] { appId });
		}
	}

	public void setInitialized(boolean init) {
		mIsInitialized = init;
	}
	public boolean isInitialized() {
		return mIsInitialized;
	}
	
	/**
	 * Returns null until an AndroidFacebook has been constructed, so calls made through it before
	 * then throw.
	 */
	public static AndroidFacebook Instance() {
		return mSingleton;
	}
	
	/**
	 * Logs a Base64 SHA digest of each signing certificate of the running package. If the package
	 * lookup or the digest algorithm fails, nothing is logged and initialization carries on.
	 */
	private void LogBase64Key() {
	    try {
	        PackageInfo info = CyvilorLoginSystem.mActivity.getPackageManager().getPackageInfo(CyvilorLoginSystem.mActivity.getPackageName(), PackageManager.GET_SIGNATURES);
	        for (Signature signature: info.signatures) {
	            MessageDigest md = MessageDigest.getInstance("SHA");
	            md.update(signature.toByteArray());
	            Log.d(TAG, "KeyHash:"+Base64.encodeToString(md.digest(), Base64.DEFAULT));
	            }
	    } catch (PackageManager.NameNotFoundException e) {

	    } catch (NoSuchAlgorithmException e) {

	   }
	}
	
	/**
	 * Reads only the first element, so the array must hold at least one entry. Once this has run,
	 * the isInitialized checks in the other methods pass.
	 */
	public void initialize(String[] properties) {
		mClientId = properties[0];
		LogBase64Key();
		Settings.setPlatformCompatibilityEnabled(true);
		setInitialized(true);
		Log.i(TAG, "Facebook initialized!!");
	}
	
	/**
	 * Connects the debug layout's buttons to this channel. Publish and request use fixed sample
	 * values, and several buttons do nothing.
	 */
	public void setLayout() {
		DebugLayout.setLayout(Consts.UNITE_LOGIN_TYPE_FACEBOOK, new DebugLayout.LoginChannelInterface() {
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
				getMyInfo();
			}

			@Override
			public void getFriendsListCallback() {
				friendsList();
			}

			@Override
			public void cancelCallback() {
				CyvilorLoginSystem.setState(Consts.UNITE_LOGIN_STATE_SELECT);
				CyvilorLoginSystem.setDebugUiLayout();
			}

			@Override
			public void publishCallback() {
				publish(null, "abc", "CYVILOR", "test", "https://raw.github.com/fbsamples/ios-3.x-howtos/master/Images/iossdk_logo.png", "https://developers.facebook.com/android");
			}
			
			@Override
			public void requestCallback() {
				request(null, "strTitle", "strMessage", null, null);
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
			}
		});
	}
	
    public static void setListener(Listener listener) {
        mListener = listener;
    }
    
    /**
     * Refreshes the debug layout's logged-in display, but only after initialization.
     */
    private void updateViewState(boolean isLoggedIn) {
    	if (isInitialized()) {
    		DebugLayout.updateViewState(isLoggedIn);
    	}
	}
	
	/**
	 * True only when an active session exists and is open. A session that was never opened, or
	 * that has been closed, makes every query, request and publish return early with a warning.
	 */
	public boolean isValid() {
    	if(isInitialized()) {
	    	Session session = Session.getActiveSession();
	    	return (session != null && session.isOpened() && !session.isClosed());
    	}
    	return false;
	}
	
	public void login() {
		if(isInitialized()) {
			// The true flag lets the SDK show its login UI. The outcome does not come back from
			// this call; it arrives later as a state change in statusCallback, which sends
			// loginResult.
			Session.openActiveSession(CyvilorLoginSystem.mActivity, true, Instance().statusCallback);
		}
	}
	
	public void logout() {
		if(isInitialized()) {
	    	Session session = Session.getActiveSession();
	        // Without a session (no login yet, or logged out already) there is nothing to close.
	        if (session != null && session.isOpened()) {
	            // Clearing the token information also drops the cached login. Closing makes the
	            // session's status callback see CLOSED, and that is where logoutResult is sent, so
	            // a logout without an open session reports nothing to the listener.
	            session.closeAndClearTokenInformation();
	            // Detaching the session makes isValid false at once, and the next login opens a
	            // fresh session.
	            Session.setActiveSession(null);
	        }
		}
	}
	
	public void getMyInfo() {
		if(isValid() == false) {
			Log.w(TAG, "request. Attempted to use a Session that was not open. You need to login first.");
			return;
		}

		/* make the API call */
		String fqlQuery = "SELECT uid, name, pic_square, is_app_user FROM user WHERE uid = me() ";
		Bundle params = new Bundle();
		params.putString("q", fqlQuery);
		final Session session = Session.getActiveSession();
		// The FQL text goes to the /fql endpoint as parameter q. The JSON answer's data array is
		// read by GetMyInfoCallback through the UserInfoList view.
		final Request request = new Request(session, "/fql", params, HttpMethod.GET, Instance().getMyInfoCallback);
		// The request is built on the calling thread but started from the UI thread; its answer
		// goes to getMyInfoCallback.
		CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Request.executeBatchAsync(request);
			}
		});
	}

	public void friendsList() {
		if(isValid() == false) {
			Log.w(TAG, "request. Attempted to use a Session that was not open. You need to login first.");
			return;
		}

		/* make the API call */
		String fqlQuery = "SELECT uid, name, pic_square, is_app_user FROM user WHERE uid IN (SELECT uid2 FROM friend WHERE uid1 = me() )";
		Bundle params = new Bundle();
		params.putString("q", fqlQuery);
		final Session session = Session.getActiveSession();
		final Request request = new Request(session, "/fql", params, HttpMethod.GET, Instance().getFriendsListCallback);
	    CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Request.executeBatchAsync(request);
			}
		});
	}
	
	public void friendsListNotAppUser() {
		if(isValid() == false) {
			Log.w(TAG, "request. Attempted to use a Session that was not open. You need to login first.");
			return;
		}
	}
	
	public void request(String targetIds, String title, String message, String redirectUrl, String data) {
		if(isValid() == false) {
			Log.w(TAG, "request. Attempted to use a Session that was not open. You need to login first.");
			return;
		}

		final Bundle params = new Bundle();
		// An empty or missing title or message still produces a result. For example, request(null,
		// "", "hi", null, null) calls onComplete(null, null), RequestCallback sees null values and
		// sends requestResult(RESULT_FAIL, 0, null, false), and an active invite is still finished
		// because isCanceled is false.
		if (title == null || message == null || title.length() == 0 || message.length() == 0) {
			// Reports failure; no dialog is shown without a title and a message.
			Instance().requestCallback.onComplete(null, null);
			return;
		}
		params.putString("title", title); // Title of the Dialog.
		params.putString("message", message); // Description of the Request
		// Optional keys are added only when non-empty, so an absent value leaves the dialog to its
		// own default rather than sending an empty string.
		if (targetIds != null && targetIds.length() > 0) {
			params.putString("to", targetIds); // User ids to whom the request has to go.
		}
		if (redirectUrl != null && redirectUrl.length() > 0) {
			params.putString("redirect_uri", redirectUrl);
		}
		if (data != null && data.length() > 0) {
			params.putString("data", data); // Metadata of the sender passed to the application.
		}
        CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
        	@Override
			public void run() {
        		// The active session is read when the runnable runs, not when request was called.
        		// The dialog's outcome goes to requestCallback.
        		WebDialog requestDialog = (new WebDialog.RequestsDialogBuilder(CyvilorLoginSystem.mActivity, Session.getActiveSession(), params)).setOnCompleteListener(Instance().requestCallback).build();
		        requestDialog.show();
			}
        });
		
	}
	
	public void publish(String targetIds, String name, String title, String contents, String imageUrl, String linkUrl) {
		if(isValid() == false) {
			Log.w(TAG, "request. Attempted to use a Session that was not open. You need to login first.");
			return;
		}

		// Unlike request, every post field is stored even when null; only the recipient key is
		// optional.
		final Bundle params = new Bundle();
		params.putString("name", name); // Post Title
		params.putString("caption", title); // Post Description
		params.putString("description", contents); // Post Contents
		params.putString("link", linkUrl); // Your game/application link or any other link.
		params.putString("picture", imageUrl); // URL of the Image you want to display in the post.
		if (targetIds != null && targetIds.length() > 0) {
			params.putString("to", targetIds); // User ids to whom the request has to go.
		}

		//oauth permissions 요청하기: without them the post waits for the answer (SessionStatusCallback).
		if (checkPermissions(Instance().publishPermissions) == false) {
			// If the permission is missing, checkPermissions has already started the request for
			// it. A second publish before the answer arrives replaces this Bundle, so only the
			// latest post is sent.
			Instance().mPendingPublish = params;
			return;
		}
		postFeed(params);
	}

	private void postFeed(final Bundle params) {
        CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
        	@Override
			public void run() {
        		// The active session is read at run time. For a post that waited on permissions,
        		// this is the session after its token was updated.
        		final Request request = new Request(Session.getActiveSession(), "me/feed", params, HttpMethod.POST, Instance().graphPublishCallback);
    			RequestAsyncTask task = new RequestAsyncTask(request);
    			task.execute();
			}
        });
	}

	/**
	 * An empty subset returns true. Each element is looked up with contains, so the cost grows
	 * with both sizes.
	 */
	private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
    	for (String string : subset) {
    		if (!superset.contains(string)) {
    			return false;
    		}
    	}
    	return true;
    }
	
	/**
	 * Needs a non-null active session; callers meet this by checking isValid first. The test
	 * always uses the publishPermissions field, while needPermissions only names what to ask for.
	 * A false return means a permission request has just been started, and its answer arrives in
	 * SessionStatusCallback.
	 */
	private boolean checkPermissions(List<String> needPermissions) {
		final Session session = Session.getActiveSession();
    	boolean bHasPermission = false;
		//oauth permissions 요청하기
		List<String> permissions = session.getPermissions();
		if (isSubsetOf(publishPermissions, permissions)) {
			bHasPermission = true;
        }
		if (bHasPermission == false) {
			Session.NewPermissionsRequest newPermissionsRequest = 
					new Session.NewPermissionsRequest(CyvilorLoginSystem.mActivity, needPermissions);
			// The permission request is asynchronous; its answer reaches SessionStatusCallback.
			session.requestNewPublishPermissions(newPermissionsRequest);
		}
		return bHasPermission;
	}
	
    public void onResume() {
    	if(isInitialized() == false) {
    		return;
    	}
    }

	/**
	 * Passes activity results to the active session. This is how the SDK's login and permission
	 * screens report back, and their outcome then reaches statusCallback.
	 */
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		if(isInitialized()) {
			Session session = Session.getActiveSession();
			if(session != null) {
				Session.getActiveSession().onActivityResult(CyvilorLoginSystem.mActivity, requestCode, resultCode, data);
			}
		}
	}

	/**
	 * Posting to the UI thread means the listener and native code run there whatever thread the
	 * SDK answered on; the Java listener is always called before the native method.
	 */
	public static void loginResult(final int result) {
        CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLogin(result);
                }
                if (CyvilorLoginSystem.isNativeJni() == true) {
                	loginCallback(result);
                }
            }
        });
	}

	public static void logoutResult(final int result) {
        CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onLogout(result);
                }
                if (CyvilorLoginSystem.isNativeJni() == true) {
                	logoutCallback(result);
                }
            }
        });
	}

	/**
	 * The invite handling runs on the calling thread before the post to the UI thread. On failure,
	 * the invite fail result is sent and requestInvitedFriendsList is still called.
	 */
	public static void getMyInfoResult(final int result, final FacebookUserInfo me) {
		if (CyvilorLoginSystem.mIsRequestFacebookInvite == true) {
			if (result == Consts.RESULT_FAIL) {
				CyvilorLoginSystem.cyvilorFacebookInviteFailResult();
			}
			CyvilorLoginSystem.requestInvitedFriendsList();
		}
        CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetMyInfo(result, me);
                }
                if (CyvilorLoginSystem.isNativeJni() == true) {
                	getMyInfoCallback(result, me);
                }
            }
        });
	}

	/**
	 * On failure, friends is null and is passed to makeInvitableFriendsList as it is.
	 */
	public static void getFriendsListResult(final int result, final FacebookUserInfo[] friends) {
		if (CyvilorLoginSystem.mIsRequestFacebookInvite == true) {
			if (result == Consts.RESULT_FAIL) {
				CyvilorLoginSystem.cyvilorFacebookInviteFailResult();
			}
			CyvilorLoginSystem.makeInvitableFriendsList(friends);
		}
        CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetFriendsList(result, friends);
                }
                if (CyvilorLoginSystem.isNativeJni() == true) {
                	getFriendsListCallback(result, friends);
                }
            }
        });
	}

	/**
	 * An invite is finished for any result that was not a cancel, including failures such as a
	 * missing title. Only a dialog cancel leaves the invite open.
	 */
	public static void requestResult(final int result, final int userCounts, final FacebookUserInfo[] userIds, final boolean isCanceled) {
		if (CyvilorLoginSystem.mIsRequestFacebookInvite == true && isCanceled == false) {
			CyvilorLoginSystem.finishedInviteEvent();
		}
        CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onRequest(result, userCounts, userIds);
                }
                if (CyvilorLoginSystem.isNativeJni() == true) {
                	requestCallback(result, userCounts, userIds);
                }
            }
        });
	}

	public static void publishResult(final int result, final String postId) {
        CyvilorLoginSystem.mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPublish(result, postId);
                }
                if (CyvilorLoginSystem.isNativeJni() == true) {
                	publishCallback(result, postId);
                }
            }
        });
	}
	
    public interface UserInfo extends GraphObject {
    	@PropertyName("uid")
    	String getUid();
    	@PropertyName("name")
    	String getName();
    	@PropertyName("pic_square")
    	String getPic_square();
    	@PropertyName("is_app_user")
    	boolean getIs_app_user();
    }
    
    /**
     * The getter maps to the response's data array, which holds one row per user returned.
     */
    public interface UserInfoList extends GraphObject {
    	GraphObjectList<UserInfo> getData();
    }

	/**
	 * The order of the branches matters: closing states first, then a waiting post, then login
	 * success, and an exception only when no earlier branch matched.
	 */
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(Session session, SessionState state,
				Exception exception) {
			Log.d(TAG, "Session:" + session + ", State:" + state);
			// Reached after logout or any other close, and always reported as a successful logout.
			if (state == SessionState.CLOSED) {
				updateViewState(false);
				logoutResult(Consts.RESULT_SUCCESS);
				DebugLayout.showSelfToast(TAG, "로그아웃 성공." + "\n");
			} else if (state == SessionState.CLOSED_LOGIN_FAILED) {
				updateViewState(false);
				CyvilorLoginSystem.loginResult(false);
				loginResult(Consts.RESULT_FAIL);
				DebugLayout.showSelfToast(TAG, "로그인 실패." + "\n");
			} else if (mPendingPublish != null) {
				// The answer to publish's permission request, not a login: the post goes out, or
				// fails when the permission was refused.
				if (state == SessionState.OPENED_TOKEN_UPDATED) {
					postFeed(mPendingPublish);
				} else {
					publishResult(Consts.RESULT_FAIL, null);
				}
				mPendingPublish = null;
			} else if (state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED) {
				updateViewState(true);
				CyvilorLoginSystem.loginResult(true);
				loginResult(Consts.RESULT_SUCCESS);
				DebugLayout.showSelfToast(TAG, "로그인 성공." + "\n");
			} else if (exception != null) {
				updateViewState(false);
				exception.printStackTrace();
				DebugLayout.showSelfToast(TAG, "세션 Exception 성공." + "\n" + exception);
			}
		}
	}

    /**
     * Callback for the FQL query of the current user's profile. Stores the user id as sender id
     * and reports the result.
     */
    private class GetMyInfoCallback implements Request.Callback {
        /**
         * Assumes a successful answer has at least one row: get(0) on an empty data list throws
         * instead of reporting RESULT_FAIL.
         */
        public void onCompleted(Response response) {
        	if (response.getError() == null) {
	            UserInfoList userlist = response.getGraphObjectAs(UserInfoList.class);
	            UserInfo user = userlist.getData().get(0);
	            
	            // The current user's uid becomes the sender id used elsewhere by
	            // CyvilorLoginSystemProperty.
	            CyvilorLoginSystemProperty.mSenderId = user.getUid();

	            FacebookUserInfo info = new FacebookUserInfo(
	            		user.getName(),
	            		user.getUid(),
	            		user.getPic_square(),
	            		user.getIs_app_user());
				getMyInfoResult(Consts.RESULT_SUCCESS, info);
	            DebugLayout.showSelfToast(TAG, "프로필 조회 성공" + "\n" + info);
        	} else {
        		getMyInfoResult(Consts.RESULT_FAIL, null);
        		DebugLayout.showSelfToast(TAG, "프로필 조회 실패" + "\n" + response.getError());
        	}
        }
    } // end of GetMyInfoCallback
    
    private class GetFriendsListCallback implements Request.Callback {
        public void onCompleted(Response response) {
        	if (response.getError() == null) {
	            UserInfoList userlist = response.getGraphObjectAs(UserInfoList.class);
	            GraphObjectList<UserInfo> users = userlist.getData();
	            int friendsCount = users.size();
	            // An empty friend list is reported as RESULT_FAIL with a null array, even though
	            // the toast below says the query succeeded. Three rows, by contrast, give an array
	            // of three in response order.
	            if (friendsCount > 0) {
		            FacebookUserInfo[] friends = new FacebookUserInfo[friendsCount];
		            int index = 0;
		            for (UserInfo user : users) {
		            	FacebookUserInfo info = new FacebookUserInfo(
		            			user.getName(),
		            			user.getUid(),
		            			user.getPic_square(),
		            			user.getIs_app_user());
		            	friends[index++] = info;
		            	Log.i(TAG, info.toString());
		            }
		            getFriendsListResult(Consts.RESULT_SUCCESS, friends);
	            } else {
	            	getFriendsListResult(Consts.RESULT_FAIL, null);
	            }
	            DebugLayout.showSelfToast(TAG, "친구 목록 조회 성공" + "\n");
        	} else {
        		getFriendsListResult(Consts.RESULT_FAIL, null);
        		DebugLayout.showSelfToast(TAG, "친구 목록 조회 실패" + "\n" + response.getError());
        	}
        }
    } // end of GetFriendsListCallback
    
    private class GraphRequestCallback implements Request.Callback {
    	@Override
		public void onCompleted(Response response) {
    		
		}
    }
    
    /**
     * Handles the outcome of a feed web dialog. A missing post_id with no error means the dialog
     * closed without posting, and it is reported as a failure just like a cancel.
     */
    private class PublishCallback implements WebDialog.OnCompleteListener {
    	@Override
    	public void onComplete(Bundle values, FacebookException error) {
	    	if(error == null) {
	    		final String postId = values.getString("post_id");
	    		if (postId != null) {
	    			publishResult(Consts.RESULT_SUCCESS, postId);
	        		DebugLayout.showSelfToast(TAG, "Publish 성공" + "\n" + "postId:" + postId);
	    		} else {
	    			publishResult(Consts.RESULT_FAIL, null);
	    			DebugLayout.showSelfToast(TAG, "Publish 실패(취소)" + "\n");
	    		}
	    	} else if (error instanceof FacebookOperationCanceledException) {
	    		publishResult(Consts.RESULT_FAIL, null);
	    		DebugLayout.showSelfToast(TAG, "Publish 실패(취소)" + "\n" + error);
	    	} else {
	    		publishResult(Consts.RESULT_FAIL, null);
	    		DebugLayout.showSelfToast(TAG, "Publish 실패(에러)" + "\n" + error);
	    	}
	   }
    } // end of PublishCallback
    
    /**
     * Receives the answer to postFeed's me/feed POST.
     */
    private class GraphPublishCallback implements Request.Callback {
    	@Override
	    public void onCompleted(Response response) {
	    	if (response != null) {
		    	GraphObject object = response.getGraphObject();
		    	// Any graph object counts as success. If the id cannot be parsed, postId stays
		    	// null and RESULT_SUCCESS is still sent with it.
		    	if (object != null) {
		    		String postId = null;
		    		JSONObject innerJSONObject = object.getInnerJSONObject();
		    		try {
		    			postId = innerJSONObject.getString("id");
		    		} catch (JSONException e) {
		    			DebugLayout.showSelfToast(TAG, "Graph Publish 성공" + "\n" + "파싱 중 오류 발생:" + e.toString());
		    		}

		    		publishResult(Consts.RESULT_SUCCESS, postId);
		    		DebugLayout.showSelfToast(TAG, "Graph Publish 성공" + "\n" + "postId:" + postId);
		    		return;
		    	} else {// 이처리는 "me/feed"로 request함.
		    		FacebookRequestError error = response.getError();
		            if (error != null) {
		        		DebugLayout.showSelfToast(TAG, "Graph Publish 실패(에러)" + "\n" + error.getErrorMessage());
		            }
		    	}
	    	}
	    	
	    	// Reached when the response or its graph object is null; every such case reports
	    	// RESULT_FAIL with no post id.
	    	publishResult(Consts.RESULT_FAIL, null);
			DebugLayout.showSelfToast(TAG, "Graph Publish 실패(에러)" + "\n" + response.toString());
	    }
    } // end of GraphPublishCallback
    
    /**
     * Turns the requests dialog's outcome into requestResult and appends the recipients to
     * CyvilorLoginSystemProperty.mReceiverIds.
     */
    private class RequestCallback implements WebDialog.OnCompleteListener {
    	@Override
    	public void onComplete(Bundle values, FacebookException error) {
    		boolean isCanceled = false;
	    	// A null Bundle with no error is the missing-title path from request: no toast is
	    	// shown and the result is a non-cancel failure.
	    	if(values == null || error != null) {
	    		if (error != null) {
		    		if (error instanceof FacebookOperationCanceledException) {
		    			isCanceled = true;
		    			DebugLayout.showSelfToast(TAG, "Request 실패(취소)" + "\n" + error);
		    		} else {
		    			DebugLayout.showSelfToast(TAG, "Request 실패(에러)" + "\n" + error);
		    		}
	    		}
	    		requestResult(Consts.RESULT_FAIL, 0, null, isCanceled);
	    	} else {
	    		final String request = values.getString("request");
	    		FacebookUserInfo[] users = null;
	    		int usersCount = 0;
	    		// Get the list of request recipients
	    		for (int i = 0; ; i++) {
	    			final String to = values.getString("to[" + i + "]");
	    			if (to != null) {
	    				usersCount += 1;
	    			} else {
	    				break;
	    			}
	    		}
	    		// The second pass fills an array of exactly that count; each entry holds only the
	    		// recipient id, with empty name and picture.
	    		users = new FacebookUserInfo[usersCount];
	    		for (int i = 0; i < usersCount; i += 1) {
	    			final String to = values.getString("to[" + i + "]");
	    			if (to != null) {
	    				users[i] = new FacebookUserInfo("", to, "", false);
	    				if (i == 0) { // 맨 첫번째꺼
	    					// mReceiverIds starts empty at each invite (setCyvilorFacebookInviteUiLayout).
	    					CyvilorLoginSystemProperty.mReceiverIds += to;
	    				} else {
	    					// Later ids are comma-prefixed, so recipients "11" and "22" add
	    					// "11,22" to mReceiverIds. This happens before the request id is
	    					// checked, so a failed result still leaves them appended.
	    					CyvilorLoginSystemProperty.mReceiverIds += ",";
	    					CyvilorLoginSystemProperty.mReceiverIds += to;
	    				}
	    			} else {
	    				break;
	    			}
	    		}
                DebugLayout.showSelfToast(TAG, "Request 성공 request: " + request + ", usersCount: " + usersCount);
	    		// Success requires the request key in the dialog's answer; without it, the count
	    		// and array are discarded and a failure is sent.
	    		if(request != null) {
	    			requestResult(Consts.RESULT_SUCCESS, usersCount, users, isCanceled);
	    		} else {
		    		requestResult(Consts.RESULT_FAIL, 0, null, isCanceled);
	    		}
	    	}
	    }
    } // end of RequestCallback

	////////////////////////////////////////////////
	// Native Callback Function Declare
	////////////////////////////////////////////////
	private static native void loginCallback(int result);
	/**
	 * Native counterparts of the Listener methods. They are called only when
	 * CyvilorLoginSystem.isNativeJni() is true, always on the UI thread and after the Java
	 * listener.
	 */
	private static native void logoutCallback(int result);
	
	private static native void getMyInfoCallback(int result, FacebookUserInfo me);
	private static native void getFriendsListCallback(int result, FacebookUserInfo[] friends);
	private static native void requestCallback(int result, int userCounts, FacebookUserInfo[] userIds);
	private static native void publishCallback(int result, String postId);

	////////////////////////////////////////////////
	// Listener
	////////////////////////////////////////////////
    public interface Listener {

        /**
         * Each method is called on the UI thread with Consts.RESULT_SUCCESS or Consts.RESULT_FAIL.
         * The shown code only ever reports RESULT_SUCCESS to onLogout.
         */
        void onLogin(int result);
        void onLogout(int result);

        void onGetMyInfo(int result, FacebookUserInfo me);
        void onGetFriendsList(int result, FacebookUserInfo[] friends);
        void onRequest(int result, int userCounts, FacebookUserInfo[] userIds);
        void onPublish(int result, String postId);
    }
}
