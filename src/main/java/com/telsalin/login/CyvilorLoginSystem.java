/*
 * Runs a login and Facebook-invite flow for one Android activity through static state and methods.
 * onCreate must run first: it captures the activity, loads properties, restores the saved type,
 * state and confirm codes, registers the HTTP listener and builds the overlay view, and most other
 * methods use those without null checks. setCyvilorUiLayout uses mState and mConfirm to pick the
 * agreement screen, the login list, or an immediate replay of the saved login type. Channel logins
 * report back through loginResult. Each outcome goes to the Java Listener and, while mUseNativeJni
 * is set, to the matching native method, always posted to the UI thread. The invite flow sends
 * downloads with data types 4, 5 and 6, whose replies return through mGalaxyHttpDataTaskListener.
 */
package com.telsalin.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.telsalin.login.analytics.CyvilorAnalyticsSystem;
import com.telsalin.login.channel.AndroidBand;
import com.telsalin.login.channel.AndroidFacebook;
import com.telsalin.login.channel.AndroidGooglePlus;
import com.telsalin.login.channel.AndroidKakao;
import com.telsalin.login.channel.AndroidNaver;
import com.telsalin.login.channel.FacebookUserInfo;
import com.telsalin.login.link.KakaoService;
import com.telsalin.login.link.SmsService;
import com.telsalin.login.net.GalaxyHttpDataTaskListener;
import com.telsalin.login.net.GalaxyHttpDataTaskResult;
import com.telsalin.login.net.GalaxyNetUtil;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class CyvilorLoginSystem {
    public static final String TAG = CyvilorLoginSystem.class.getSimpleName();

    /**
     * Set by onCreate. Every runOnUiThread call goes through this field, so calling those methods
     * before onCreate throws NullPointerException.
     */
    public static Activity mActivity = null;
    public static Bundle mSavedInstanceState = null;
    /**
     * Channel objects. onCreate fills the Facebook field and, when Naver is configured, the Naver
     * field. onListSelector and the debug panel create the others on demand, or adopt an instance
     * the channel class already holds.
     */
    public static AndroidFacebook mFacebook = null;
    public static AndroidKakao mKakaoTalk = null;
    public static AndroidGooglePlus mGooglePlus = null;
    public static AndroidNaver mNaver = null;
    public static AndroidBand mBand = null;

    /**
     * Display size in pixels, read once in onCreate. Here it is only logged and returned by the
     * getters.
     */
    private static int mWidth = 0;
    private static int mHeight = 0;

    /**
     * In-memory copies of persisted codes; each setter writes through to preferences. onCreate
     * restores type, state and confirm but not mSubState, so the sub-state starts at 0 in every
     * new process.
     */
    private static int mType = 0;
    private static int mState = 0;
    private static int mConfirm = 0;
    private static int mSubState = 0;

    /**
     * Becomes true only at the end of onCreate. Until then the lifecycle forwarders and the result
     * methods guarded by isInitialized do nothing.
     */
    private static boolean mIsInitialized = false;

    /**
     * The overlay that hosts the login UI. mIsFrameLayoutVisible records whether it is attached to
     * the activity content, so it is neither added twice nor removed when it has no parent.
     */
    private static FrameLayout mFrameLayout = null;
    private static RelativeLayout mRelativeLayout = null;
    private static boolean mIsFrameLayoutVisible = false;
    static CyvilorLoginSystemUiView mCyvilorLoginSystemUiView = null;

    private static CyvilorAnalyticsSystem mCyvilorAnalyticsSystem = null;
    /**
     * Set while an invite is in progress. While it is true, loginResult runs the invite steps
     * instead of the normal result path, and failures are forwarded. setCyvilorUiLayout and
     * cyvilorFacebookInvitedResult clear it.
     */
    public static boolean mIsRequestFacebookInvite = false;

    public static CyvilorTrackingSystem mCyvilorTrackingSystem = null;

    /**
     * mListener is optional and may stay null. mUseNativeJni starts true, so the native callbacks
     * are invoked unless setUseNativeJni(false) is called; invoking a native method with no loaded
     * implementation throws UnsatisfiedLinkError.
     */
    private static Listener mListener = null;
    private static boolean mUseNativeJni = true;
    /**
     * When false, loginResult leaves the overlay alone and only notifies the listener and the
     * native side.
     */
    private static boolean mUseCyvilorLoginUi = true;

    /**
     * Every callback is delivered inside a runOnUiThread runnable, on the same pass as its native
     * counterpart.
     */
    public interface Listener {
        void onCyvilorFacebookInviteFail(int state);

        void onCyvilorFacebookInvited(int setLimitCount);

        void onLoginResult(int type, boolean isSuccess);

        void onListSelector(int type);

        void onCyvilorFacebookInvitorUser(String inviteUserId);

        void onExitRequest(int state);
    }

    public static int getType() {
        return mType;
    }

    /**
     * The key strings used by these setters must match the ones onCreate reads back, or restored
     * values fall back to their defaults.
     */
    public static void setType(int value) {
        mType = value;

        CyvilorLoginSystemProperty.setAppPreferences("CyvilorLoginSystem_Type", mType);
    }

    public static int getState() {
        return mState;
    }

    public static void setState(int value) {
        mState = value;

        CyvilorLoginSystemProperty.setAppPreferences("CyvilorLoginSystem_State", mState);
    }

    public static int getConfirm() {
        return mConfirm;
    }

    public static void setConfirm(int value) {
        mConfirm = value;
    
        CyvilorLoginSystemProperty.setAppPreferences("CyvilorLoginSystem_Confirm", mConfirm);
    }

    public static int getSubState() {
        return mSubState;
    }

    public static void setSubState(int value) {
        mSubState = value;
    
        CyvilorLoginSystemProperty.setAppPreferences("CyvilorLoginSystem_SubState", mSubState);
    }
    
    public static boolean isInitialized() {
        return mIsInitialized;
    }

    /**
     * Public, so outside code can set it to false; that turns the guarded lifecycle and result
     * methods into no-ops.
     */
    public static void setInitialized(boolean value) {
    	mIsInitialized = value;
    }

    public static boolean isCyvilorUiLayoutVisible() {
        return mIsFrameLayoutVisible;
    }

    /**
     * Builds a fresh transparent frame and a new UI view bound to it, so mActivity must already be
     * set. onCreate calls it before the overlay is first shown.
     */
    public static void setFrameUiLayout() {
        mFrameLayout = new FrameLayout(mActivity);
        mFrameLayout.setBackgroundColor(Color.TRANSPARENT);
        mCyvilorLoginSystemUiView = new CyvilorLoginSystemUiView(mActivity);
        mCyvilorLoginSystemUiView.initialize(mFrameLayout);
    }

    public static int getWidth() {
    	return mWidth;
    }
    
    public static int getHeight() {
    	return mHeight;
    }

    /**
     * Installs a test list of login buttons. Each channel button stores the type, creates the
     * channel with its configured keys if none is held, and calls setLayout on it. The SMS and
     * Kakao buttons send fixed test messages. The Cyvilor and app-request buttons do nothing.
     */
    public static void setDebugUiLayout() {
        DebugLayout.setLayout(0, new DebugLayout.LoginListInterface() {
            @Override
            public void cyvilorCallback() {
            }
        
            @Override
            public void facebookCallback() {
                // The type is persisted before the channel starts, so a later loginResult reports
                // this channel.
                CyvilorLoginSystem.setType(Consts.UNITE_LOGIN_TYPE_FACEBOOK);
        
                // Any instance already held is reused, including the one onCreate creates. The
                // constructor that takes the configured id runs only while the field is null.
                if(CyvilorLoginSystem.mFacebook == null) {
                    CyvilorLoginSystem.mFacebook = new AndroidFacebook(CyvilorLoginSystemProperty.CyvilorLoginSystem_FacebookId);
                    CyvilorLoginSystem.mFacebook.setLayout();
                }
                else {
                    CyvilorLoginSystem.mFacebook.setLayout();
                }
            }
        
            @Override
            public void naverCallback() {
                CyvilorLoginSystem.setType(Consts.UNITE_LOGIN_TYPE_NAVER);
        
                if(CyvilorLoginSystem.mNaver == null) {
                    CyvilorLoginSystem.mNaver = new AndroidNaver(CyvilorLoginSystemProperty.CyvilorLoginSystem_NaverChannelingKey,
                            CyvilorLoginSystemProperty.CyvilorLoginSystem_NaverUrlScheme);
                    CyvilorLoginSystem.mNaver.setLayout();
                }
                else {
                    CyvilorLoginSystem.mNaver.setLayout();
                }
            }
        
            @Override
            public void googleCallback() {
                CyvilorLoginSystem.setType(Consts.UNITE_LOGIN_TYPE_GOOGLE);
        
                if(CyvilorLoginSystem.mGooglePlus == null) {
                    CyvilorLoginSystem.mGooglePlus = new AndroidGooglePlus(CyvilorLoginSystemProperty.CyvilorLoginSystem_GoogleId);
                    CyvilorLoginSystem.mGooglePlus.setLayout();
                }
                else {
                    CyvilorLoginSystem.mGooglePlus.setLayout();
                }
            }
        
            @Override
            public void kakaoCallback() {
                CyvilorLoginSystem.setType(Consts.UNITE_LOGIN_TYPE_KAKAO);
        
                if(CyvilorLoginSystem.mKakaoTalk == null) {
                    CyvilorLoginSystem.mKakaoTalk = new AndroidKakao(CyvilorLoginSystemProperty.CyvilorLoginSystem_KakaoId,
                            CyvilorLoginSystemProperty.CyvilorLoginSystem_KakaoSecret,
                            CyvilorLoginSystemProperty.CyvilorLoginSystem_KakaoPrefKey,
                            CyvilorLoginSystemProperty.CyvilorLoginSystem_KakaoLogLevel);
                    CyvilorLoginSystem.mKakaoTalk.setLayout();
                }
                else {
                    CyvilorLoginSystem.mKakaoTalk.setLayout();
                }
            }
        
            @Override
            public void bandCallback() {
                CyvilorLoginSystem.setType(Consts.UNITE_LOGIN_TYPE_BAND);
        
                if(CyvilorLoginSystem.mBand == null) {
                    CyvilorLoginSystem.mBand = new AndroidBand(CyvilorLoginSystemProperty.CyvilorLoginSystem_BandId,
                            CyvilorLoginSystemProperty.CyvilorLoginSystem_BandSecret);
                    CyvilorLoginSystem.mBand.setLayout();
                }
                else {
                    CyvilorLoginSystem.mBand.setLayout();
                }
            }
        
            @Override
            public void sendSmsCallback() {
                // Sending is skipped when SmsService reports that the device cannot send SMS.
                if(SmsService.canSendSms() == true) {
                    SmsService.sendSms("문자메시지 전송 테스트");
                }
            }
        
            @Override
            public void sendKakaoCallback() {
                KakaoService.sendMessage("카카오톡 메시지 전송 테스트", "http://www.daum.net", false);
            }
        
            @Override
            public void facebookAppRequestCallback() {
            }
        });

        // The debug list marks state 1, so setCyvilorUiLayout later opens the login list instead of
        // the agreement screen.
        setState(Consts.UNITE_LOGIN_STATE_SELECT);
    }

    /**
     * Restores the same values onCreate uses as defaults, so the next setCyvilorUiLayout opens the
     * agreement screen. mSubState is not reset.
     */
    public static void resetCyvilorLoginPreferences() {
        setType(Consts.UNITE_LOGIN_TYPE_NONE);
        setState(Consts.UNITE_LOGIN_STATE_AGREE);
        setConfirm(Consts.UNITE_LOGIN_CONFIRM_FAIL);
    }

    /**
     * The layout params are built on the caller's thread and the attach or detach is posted.
     * Activity.runOnUiThread runs the work at once when the caller is already on the UI thread, so
     * calls from other posted runnables take effect before the next line.
     */
    public static void setCyvilorUiVisible(final boolean isVisible) {
    	Log.i(TAG, "setCyvilorUiVisible width: " + getWidth() + ", height: " + getHeight());
    	final FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
        
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(mFrameLayout != null) {
                    if(isVisible == true) {
                        // The flag makes repeated show calls harmless; without it, a second
                        // addContentView would fail because the frame already has a parent.
                        if(mIsFrameLayoutVisible == false) {
                            mActivity.addContentView(mFrameLayout, lp);
                            mFrameLayout.setVisibility(View.VISIBLE);
                            mIsFrameLayoutVisible = true;
                        }
                    }
                    else {
                        if(mIsFrameLayoutVisible == true) {
                            // The view releases its own state before the frame is hidden and
                            // detached from the content parent it was added to.
                            mCyvilorLoginSystemUiView.onRelease();
                            mFrameLayout.setVisibility(View.INVISIBLE);
                            ((ViewGroup)mFrameLayout.getParent()).removeView(mFrameLayout);
                            mIsFrameLayoutVisible = false;
                        }
                    }

                    // Runs on every call, even when nothing was attached or removed.
                    mFrameLayout.requestLayout();
                }
            }
        });
    }

    /**
     * Posts the resource load. Before onCreate builds the view, the null check skips it.
     */
    public static void loadCyvilorUiResource() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(mCyvilorLoginSystemUiView != null) {
                    mCyvilorLoginSystemUiView.loadResources();
                }
            }
        });
    }

    /**
     * Counterpart of loadCyvilorUiResource, with the same null guard.
     */
    public static void releaseCyvilorUiResources() {
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(mCyvilorLoginSystemUiView != null) {
                	mCyvilorLoginSystemUiView.releaseResource();
                }
            }
        });
    }

    /**
     * Chooses the first screen. Agreement state shows the agreement screen and select state shows
     * the list. Any other state with confirm FAIL shows the list. Otherwise the saved type is
     * replayed, for example saved Google with confirm SUCCESS calls listSelectorResult(Google) and
     * the overlay stays hidden. Types with no case here, such as Kakao, Band or NONE, show
     * nothing. The invite flag is cleared first so a later loginResult takes the normal path.
     */
    public static void setCyvilorUiLayout() {
    	mIsRequestFacebookInvite = false;
    	mActivity.runOnUiThread(new Runnable() {
            public void run() {
                if(mState == Consts.UNITE_LOGIN_STATE_AGREE) {
                	callCyvilorAgreementUiLayout();
                }
                else if(mState == Consts.UNITE_LOGIN_STATE_SELECT) {
                	callCyvilorLoginListUiLayout();
                }
                else {
                    if (mConfirm == Consts.UNITE_LOGIN_CONFIRM_FAIL) {
                        callCyvilorLoginListUiLayout();
                    } else {
                		Log.i(TAG, "setCyvilorUiLayout listSelectorResult");
                        switch(mType) {
                            case Consts.UNITE_LOGIN_TYPE_CYVILOR:
                                listSelectorResult(Consts.UNITE_LOGIN_TYPE_CYVILOR);
                                break;

                            case Consts.UNITE_LOGIN_TYPE_FACEBOOK:
                                listSelectorResult(Consts.UNITE_LOGIN_TYPE_FACEBOOK);
                                break;

                            case Consts.UNITE_LOGIN_TYPE_GOOGLE:
                                listSelectorResult(Consts.UNITE_LOGIN_TYPE_GOOGLE);
                                break;

                            case Consts.UNITE_LOGIN_TYPE_NAVER:
                                listSelectorResult(Consts.UNITE_LOGIN_TYPE_NAVER);
                                break;

                            case Consts.UNITE_LOGIN_TYPE_GUEST:
                                listSelectorResult(Consts.UNITE_LOGIN_TYPE_GUEST);
                                break;
                        }
                	}
                }
            }
        });
    }
    
    /**
     * The posted runnable runs on the UI thread, so the nested setCyvilorUiVisible attaches the
     * frame at once, before the view switches to the agreement state.
     */
    public static void callCyvilorAgreementUiLayout() {
        Log.i(TAG, "callCyvilorLoginListUiLayout");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
            	CyvilorLoginSystem.setCyvilorUiVisible(true);
            	mCyvilorLoginSystemUiView.onChangeState(Consts.UNITE_LOGIN_STATE_AGREE);
            }
        });
    }

    /**
     * Same sequence as the agreement call, but it switches the view to the login list.
     */
    public static void callCyvilorLoginListUiLayout() {
        Log.i(TAG, "callCyvilorLoginListUiLayout");
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
            	CyvilorLoginSystem.setCyvilorUiVisible(true);
            	mCyvilorLoginSystemUiView.onChangeState(Consts.UNITE_LOGIN_STATE_SELECT);
            }
        });
    }

    /**
     * Sends a download with data type 6. The reply's "sendid" value, or an empty string on
     * failure, arrives through cyvilorFacebookInvitorUserResult.
     */
    public static void getCyvilorFacebookInvitorUser(final String invitedId) {
    	Log.i(TAG, "getCyvilorFacebookInvitorUser invitedId: " + invitedId);
    	mActivity.runOnUiThread(new Runnable() {
            public void run() {
                GalaxyNetUtil.callDownloadData(mActivity, false,
                        CyvilorLoginSystemProperty.getFacebookInvitedUserListUrl(invitedId), null,
                        6);
            }
        });
    }

    /**
     * The persisted write is posted, so a background caller that reads getConfirm right after may
     * still see the old value. setCyvilorUiLayout reads this code to decide whether to replay the
     * saved type.
     */
    public static void setCyvilorLoginConfirm(final boolean isSuccess) {
        Log.i(TAG, "setCyvilorLoginConfirm success: " + isSuccess);
        mActivity.runOnUiThread(new Runnable() {
            public void run() {
                setConfirm((isSuccess == true) ? Consts.UNITE_LOGIN_CONFIRM_SUCCESS : Consts.UNITE_LOGIN_CONFIRM_FAIL);
            }
        });
    }

    /**
     * Consumes Back only while the overlay is attached and the state is agreement or select. It
     * then posts exitRequestResult, which hides the overlay and notifies. Every other case returns
     * false so the activity handles Back itself.
     */
    private static boolean processKeyBack() {
        boolean isReturn = false;

        Log.i(TAG, "pressKeyBack Entry mIsFrameLayoutVisible: " + mIsFrameLayoutVisible);
        if(mIsFrameLayoutVisible == true) {
            Log.i(TAG, "pressKeyBack Second Entry mState: " + mState);
        	if(mState == Consts.UNITE_LOGIN_STATE_AGREE) {
        		Log.i(TAG, "pressKeyBack Agree!!!");
        		mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                    	CyvilorLoginSystem.exitRequestResult(Consts.UNITE_LOGIN_STATE_AGREE);
                    }
                });
            	isReturn = true;
        	} 
        	else if(mState == Consts.UNITE_LOGIN_STATE_SELECT) {
        		Log.i(TAG, "pressKeyBack Select!!!");
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                    	CyvilorLoginSystem.exitRequestResult(Consts.UNITE_LOGIN_STATE_SELECT);
                    }
                });
                isReturn = true;
            }
        }
        
        return isReturn;
    }

    /**
     * The analytics object is created lazily with mActivity and shared with both logEvent
     * overloads, so calling before onCreate gives it a null activity.
     */
    public static void setAnalyticsParams(String appVersion, String userId, String udkey) {
        if(mCyvilorAnalyticsSystem == null) {
            mCyvilorAnalyticsSystem = new CyvilorAnalyticsSystem(mActivity);
        }

        mCyvilorAnalyticsSystem.setEventParams(appVersion, userId, udkey);
    }

    /**
     * Returns true whatever the analytics call does.
     */
    public static boolean logEvent(int type) {
        if(mCyvilorAnalyticsSystem == null) {
            mCyvilorAnalyticsSystem = new CyvilorAnalyticsSystem(mActivity);
        }

        mCyvilorAnalyticsSystem.logEvent(type);
    	return true;
    }

    public static boolean logEvent(String value) {
        if(mCyvilorAnalyticsSystem == null) {
            mCyvilorAnalyticsSystem = new CyvilorAnalyticsSystem(mActivity);
        }

        mCyvilorAnalyticsSystem.logEvent(value);
    	return true;
    }
    
    /**
     * Starts the invite flow: it sets the flag that reroutes loginResult, stores the invite
     * parameters, clears any earlier receiver list and shows the notice screen.
     */
    public static void setCyvilorFacebookInviteUiLayout(final String gameString, final int inviteCount,
            final String titleString, final String messageString) {
    	mIsRequestFacebookInvite = true;
    	// The invite parameters are kept in shared statics on CyvilorLoginSystemProperty. A second
    	// call overwrites the first one's values.
    	CyvilorLoginSystemProperty.mAppId = gameString;
    	CyvilorLoginSystemProperty.mInviteCnt = inviteCount;
    	CyvilorLoginSystemProperty.mInviteTitle = titleString;
    	CyvilorLoginSystemProperty.mInviteMessage = messageString;
    	CyvilorLoginSystemProperty.mReceiverIds = "";
    	
    	setCyvilorUiVisible(true);
    	// setCyvilorUiVisible posts its work, so this state change may run before the frame layout
    	// is attached.
    	mCyvilorLoginSystemUiView.onChangeState(Consts.UNITE_LOGIN_STATE_INVITE_NOTICE);
    }
    
    /**
     * Sends a download with data type 4. The listener stores the returned receiver ids and then
     * asks Facebook for the friend list.
     */
    public static void requestInvitedFriendsList() {
    	GalaxyNetUtil.callDownloadData(mActivity, false,
                CyvilorLoginSystemProperty.getFacebookInviteFriendsListUrl(), null,
                4);
    }

    /**
     * Rebuilds the invite list from scratch with only the friends who are not app users; a null or
     * empty array leaves it empty. If the view is already on the list screen, touch is enabled and
     * list state is persisted. Because that persisted state is neither agreement nor select, a
     * later setCyvilorUiLayout goes to the confirm check.
     */
    public static void makeInvitableFriendsList(FacebookUserInfo[] userInfoList) {
        mCyvilorLoginSystemUiView.clearInviteFriendsList();
        if(userInfoList != null && userInfoList.length > 0) {
            for(int i = 0; i < userInfoList.length; i++) {
                if(userInfoList[i].IsAppUser() == false) {
                    mCyvilorLoginSystemUiView.addInviteFriendsList(userInfoList[i].GetUserId(), userInfoList[i].GetName(),
                            userInfoList[i].GetPicture());
                }
            }
        }

        if (mCyvilorLoginSystemUiView.getState() == Consts.UNITE_LOGIN_STATE_INVITE_LIST) {
            mCyvilorLoginSystemUiView.setupInviteListStateTouch();
            setSubState(Consts.UNITE_FACEBOOK_INVITE_STATE_LIST);
            setState(Consts.UNITE_LOGIN_STATE_INVITE_LIST);
        }
        else {
        	setSubState(Consts.UNITE_FACEBOOK_INVITE_STATE_NOTICE);
        }
    }
    
    /**
     * Sends a download with data type 5. Its "result" value is parsed as the invite count and
     * passed to cyvilorFacebookInvitedResult.
     */
    public static void finishedInviteEvent() {
    	GalaxyNetUtil.callDownloadData(mActivity, false,
                CyvilorLoginSystemProperty.getFacebookInviteConfirmListUrl(), null,
                5);
    }
    
    // Builds a device UUID from the telephony ids and ANDROID_ID.
    public static String GetCreateUUID(Context context) {
        // Each id is prefixed with "" so a null becomes the text "null" and hashCode cannot throw.
        // The high 64 bits come from the ANDROID_ID hash and the low bits from the device-id hash
        // shifted up and the SIM-serial hash, so the same ids give the same string on every run.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        tmDevice = "" + tm.getDeviceId(); 
        tmSerial = "" + tm.getSimSerialNumber(); 
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID); 
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());  
        return deviceUuid.toString();
    }
    
    /**
     * The context must be an Activity, or the cast throws ClassCastException. The country code is
     * lowercased before loading, so "KR" is passed as "kr".
     */
    public static void onCreate(Context activity, Bundle savedInstanceState) {
        mActivity = (Activity)activity;
        mSavedInstanceState = savedInstanceState;
        mWidth = mActivity.getWindowManager().getDefaultDisplay().getWidth();
        mHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        Log.i(TAG, "onCreate mWidth: " + mWidth + ", mHeight: " + mHeight);
        
        // Properties must be loaded before the Kakao link info below and the tracking check, which
        // read values from CyvilorLoginSystemProperty.
        CyvilorLoginSystemProperty.LoadProperty(mActivity, GetCreateUUID(activity), Locale.getDefault().getCountry().toLowerCase());
        KakaoService.setAndroidAppLinkInfo(CyvilorLoginSystemProperty.CyvilorLoginSystem_Android_Install_Url
                , CyvilorLoginSystemProperty.CyvilorLoginSystem_Android_Execute_Url);
        KakaoService.setIosAppLinkInfo(CyvilorLoginSystemProperty.CyvilorLoginSystem_iOS_Install_Url
                , CyvilorLoginSystemProperty.CyvilorLoginSystem_iOS_Execute_Url);

        mType = CyvilorLoginSystemProperty.getAppPreferences("CyvilorLoginSystem_Type", Consts.UNITE_LOGIN_TYPE_NONE);
        mState = CyvilorLoginSystemProperty.getAppPreferences("CyvilorLoginSystem_State", Consts.UNITE_LOGIN_STATE_AGREE);
        mConfirm = CyvilorLoginSystemProperty.getAppPreferences("CyvilorLoginSystem_Confirm", Consts.UNITE_LOGIN_CONFIRM_FAIL);

        // The listener is registered once here and handles the replies to every download,
        // whichever method started it.
        GalaxyNetUtil.initHttpTask(mActivity, null, 1, 1);
        GalaxyNetUtil.setHttpListener(mGalaxyHttpDataTaskListener);

        if(CyvilorLoginSystemProperty.isUseTrackingSystem() == true) {
            mCyvilorTrackingSystem = new CyvilorTrackingSystem(activity);
            mCyvilorTrackingSystem.onCreate();
        }

    	// The overlay view must exist before the channel setup below and before any UI call that
    	// dereferences mCyvilorLoginSystemUiView.
    	setFrameUiLayout();
        
        // Kept for onResume, onListSelector and the debug panel's buttons; only the first instance
        // of a channel is initialized. Naver is built only when it is configured, since
        // AndroidNaver checks its channeling key.
        mFacebook = AndroidFacebook.Instance() != null ? AndroidFacebook.Instance() : new AndroidFacebook();
        if (CyvilorLoginSystemProperty.isUseNaver() == true) {
            mNaver = AndroidNaver.Instance() != null ? AndroidNaver.Instance() : new AndroidNaver();
        }
        // Set last, so guarded methods stay inactive until every step above has run.
        setInitialized(true);
        
        Log.i(TAG, "onCreate initialize mType: " + mType + ", mState: " + mState + ", mConfirm: " + mConfirm);
    }

    /**
     * Only the tracking system gets pause events.
     */
    public static void onPause() {
        if(CyvilorLoginSystem.isInitialized() == true) {
            if(mCyvilorTrackingSystem != null) {
                mCyvilorTrackingSystem.onPause();
            }
        }
    }

    /**
     * Uses the channel classes' own instances rather than the fields, so a channel created
     * elsewhere still gets resume events.
     */
    public static void onResume() {
        if(CyvilorLoginSystem.isInitialized() == true) {
            if(mCyvilorTrackingSystem != null) {
                mCyvilorTrackingSystem.onResume();
            }

            if(AndroidFacebook.Instance() != null) {
                AndroidFacebook.Instance().onResume();
            }

            if(AndroidNaver.Instance() != null) {
                AndroidNaver.Instance().onResume(mActivity);
            }
        }
    }

    /**
     * Not guarded by isInitialized; it acts only once a Google instance exists.
     */
    public static void onStart() {
        if(AndroidGooglePlus.Instance() != null) {
            AndroidGooglePlus.Instance().onStart();
        }
    }

    public static void onStop() {
        if(AndroidGooglePlus.Instance() != null) {
            AndroidGooglePlus.Instance().onStop();
        }
    }

    /**
     * Hides the overlay and stops tracking, but leaves mIsInitialized and mActivity set.
     */
    public static void onDestroy() {
        if(CyvilorLoginSystem.isInitialized() == true) {
            CyvilorLoginSystem.setCyvilorUiVisible(false);
            if(mCyvilorTrackingSystem != null) {
                mCyvilorTrackingSystem.onDestroy();
            }
        }
    }

    /**
     * Every existing channel receives the same result; this method does not filter by request
     * code.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(CyvilorLoginSystem.isInitialized() == true) {
            if(AndroidFacebook.Instance() != null) {
                AndroidFacebook.Instance().onActivityResult(requestCode, resultCode, data);
            }
            
            if(AndroidKakao.Instance() != null) {
                AndroidKakao.Instance().onActivityResult(requestCode, resultCode, data);
            }
            
            if(AndroidBand.Instance() != null) {
                AndroidBand.Instance().onActivityResult(requestCode, resultCode, data);
            }

            if(AndroidGooglePlus.Instance() != null) {
                AndroidGooglePlus.Instance().onActivityResult(requestCode, resultCode, data);
            }
        }
    }
    
    public static void setListener(Listener listener)
    {
        mListener = listener;
    }

    public static void setUseNativeJni(boolean value) {
        mUseNativeJni = value;
    }
    
    public static boolean isNativeJni() {
        return mUseNativeJni;
    }

    public static boolean isUseCyvilorLoginUi() {
        return mUseCyvilorLoginUi;
    }

    public static void setUseCyvilorLoginUi(boolean value) {
        mUseCyvilorLoginUi = value;
    }

    /**
     * Only the Back key is examined. A true return means the overlay consumed the event and the
     * caller should stop handling it.
     */
    public static boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isReturn = false;

        if(CyvilorLoginSystem.isInitialized() == true) {
        	switch(keyCode) {
        		case KeyEvent.KEYCODE_BACK:
        			isReturn = processKeyBack();
        			break;
        	}
        }

        return isReturn;
    }

    /**
     * The sub-state is read before posting, so the listener gets the step the invite was on when
     * it failed. Outside an invite the failure is dropped.
     */
    public static void cyvilorFacebookInviteFailResult() {
        final int state = getSubState();
        if (mIsRequestFacebookInvite == true) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mListener != null) {
                        mListener.onCyvilorFacebookInviteFail(state);
                    }

                    if (CyvilorLoginSystem.isNativeJni() == true) {
                        cyvilorFacebookInviteFailCallback(state);
                    }
                }
            });
        }
    }

    /**
     * In invite mode a failure is reported, but the flow still moves on: the sub-state becomes
     * GET_DATA and either the friend list is requested, when a sender id is known, or Facebook's
     * own info is fetched. Normally, success hides the overlay and failure shows the list again.
     * mType is read when the runnable runs.
     */
    public static void loginResult(final boolean isSuccess) {
        if(CyvilorLoginSystem.isInitialized() == true) {
            if (mIsRequestFacebookInvite == true) {
                if (isSuccess == false) {
                    cyvilorFacebookInviteFailResult();
                }
                setSubState(Consts.UNITE_FACEBOOK_INVITE_STATE_GET_DATA);
                if (CyvilorLoginSystemProperty.mSenderId != null) {
                    requestInvitedFriendsList();
                } else {
                    AndroidFacebook.Instance().getMyInfo();
                }
            } else {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        if (isUseCyvilorLoginUi() == true) {
                            if (isSuccess == true) {
                                setCyvilorUiVisible(false);
                                mCyvilorLoginSystemUiView.onChangeState(Consts.UNITE_LOGIN_STATE_PROCESS);
                            }
                            else {
                                setCyvilorUiVisible(true);
                                mCyvilorLoginSystemUiView.onChangeState(Consts.UNITE_LOGIN_STATE_SELECT);
                            }
                        }

                        if (mListener != null) {
                            mListener.onLoginResult(mType, isSuccess);
                        }

                        if (CyvilorLoginSystem.isNativeJni() == true) {
                            loginResultCallback(mType, isSuccess);
                        }
                    }
                });
            }
        }
    }
    
    /**
     * Hides the overlay before notifying, so a listener that finishes the activity finds it
     * already detached.
     */
    public static void exitRequestResult(final int state) {
    	if(CyvilorLoginSystem.isInitialized() == true) {
    		mActivity.runOnUiThread(new Runnable() {
                public void run() {
                	CyvilorLoginSystem.setCyvilorUiVisible(false);
                    if(mListener != null)
                    {
                        mListener.onExitRequest(state);
                    }

                    if(CyvilorLoginSystem.isNativeJni() == true) {
                        exitRequestCallback(state);
                    }
                }
            });
    	}
    }

    /**
     * Type codes match setDebugUiLayout: 2 Facebook, 3 Google, 4 Naver, 5 Kakao, 6 Band. The type is
     * stored first, so loginResult reports the login started here. Any other value does nothing.
     */
    public static void onListSelector(final int type) {
        switch(type) {
            case Consts.UNITE_LOGIN_TYPE_FACEBOOK:
                setType(Consts.UNITE_LOGIN_TYPE_FACEBOOK);
                // Adopts the instance the channel class already holds, if any, so a live session
                // is not replaced.
                mFacebook = AndroidFacebook.Instance();
                if(mFacebook == null) {
                    mFacebook = new AndroidFacebook();
                }

                // A valid session reports success at once without opening the login UI.
                if(mFacebook.isValid() == true) {
                    CyvilorLoginSystem.loginResult(true);
                }
                else {
                    mFacebook.login();
                }
                break;

            case Consts.UNITE_LOGIN_TYPE_GOOGLE:
                setType(Consts.UNITE_LOGIN_TYPE_GOOGLE);
                mGooglePlus = AndroidGooglePlus.Instance();
                if(mGooglePlus == null) {
                    mGooglePlus = new AndroidGooglePlus();
                }

                if(mGooglePlus.isValid() == true) {
                    CyvilorLoginSystem.loginResult(true);
                }
                else {
                    mGooglePlus.login();
                }
                break;

            case Consts.UNITE_LOGIN_TYPE_NAVER:
                setType(Consts.UNITE_LOGIN_TYPE_NAVER);
                mNaver = AndroidNaver.Instance();
                if(mNaver == null) {
                    mNaver = new AndroidNaver();
                }

                // Naver counts as logged in only when the session is valid and a member number was
                // stored earlier; an empty stored value forces a fresh login.
                String memberNo = CyvilorLoginSystemProperty.getAppPreferences("BLS_Naver_memberNo", "");
                Log.i(TAG, "NAVER USER memberNo: " + memberNo);
                if((mNaver.isValid() == true) && (memberNo.length() > 0)) {
                    CyvilorLoginSystem.loginResult(true);
                    // The stored member number is replayed as a successful Naver result after the
                    // generic success report.
                    AndroidNaver.loginResult(Consts.RESULT_SUCCESS, memberNo);
                }
                else {
                    mNaver.login();
                }
                break;

            case Consts.UNITE_LOGIN_TYPE_KAKAO:
                setType(Consts.UNITE_LOGIN_TYPE_KAKAO);
                mKakaoTalk = AndroidKakao.Instance();
                if(mKakaoTalk == null) {
                    mKakaoTalk = new AndroidKakao();
                }

                if(mKakaoTalk.isValid() == true) {
                    CyvilorLoginSystem.loginResult(true);
                }
                else {
                    mKakaoTalk.login();
                }
                break;

            case Consts.UNITE_LOGIN_TYPE_BAND:
                setType(Consts.UNITE_LOGIN_TYPE_BAND);
                mBand = AndroidBand.Instance();
                if(mBand == null) {
                    mBand = new AndroidBand();
                }

                if(mBand.isValid() == true) {
                    CyvilorLoginSystem.loginResult(true);
                }
                else {
                    mBand.login();
                }
                break;
        }
    }
    
    /**
     * Inside the runnable the overlay is hidden at once, because that code is already on the UI
     * thread. The view then switches to the process state before the listener and native side hear
     * the chosen type.
     */
    public static void listSelectorResult(final int type) {
        if(CyvilorLoginSystem.isInitialized() == true) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    CyvilorLoginSystem.setCyvilorUiVisible(false);
                    mCyvilorLoginSystemUiView.onChangeState(Consts.UNITE_LOGIN_STATE_PROCESS);

                    if(mListener != null)
                    {
                        mListener.onListSelector(type);
                    }

                    if(CyvilorLoginSystem.isNativeJni() == true) {
                        listSelectorCallback(type);
                    }
                }
            });
        }
    }

    /**
     * Clears the invite flag first so later loginResult calls take the normal path. The overlay
     * change runs on the caller's thread; the listener in this file calls this method from the UI
     * thread.
     */
    public static void cyvilorFacebookInvitedResult(final int count) {
        if (isInitialized() == true) {
            mIsRequestFacebookInvite = false;
            setCyvilorUiVisible(false);
            mCyvilorLoginSystemUiView.onChangeState(Consts.UNITE_LOGIN_STATE_PROCESS);
            setSubState(Consts.UNITE_FACEBOOK_INVITE_STATE_FINISH);

            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if (mListener != null) {
                        mListener.onCyvilorFacebookInvited(count);
                    }

                    if (CyvilorLoginSystem.isNativeJni() == true) {
                        cyvilorFacebookInvitedCallback(count);
                    }
                }
            });
        }
    }

    /**
     * An empty userId means no inviter could be read from the reply.
     */
    public static void cyvilorFacebookInvitorUserResult(final String userId) {
        if(CyvilorLoginSystem.isInitialized() == true) {
            mActivity.runOnUiThread(new Runnable() {
                public void run() {
                    if(mListener != null)
                    {
                        mListener.onCyvilorFacebookInvitorUser(userId);
                    }

                    if(CyvilorLoginSystem.isNativeJni() == true) {
                        cyvilorFacebookInvitorUserCallback(userId);
                    }
                }
            });
        }
    }

    /**
     * Offers the update in Korean or English. Cancelling or Exit finishes the activity. Update
     * opens the URL with ACTION_VIEW and finishes. If no app can open it, or the URL is null, the
     * error is logged and the activity stays open with the dialog gone.
     */
    public static void displayNewVersionDialog(final String newAppUrl) {
        AlertDialog.Builder adb = new AlertDialog.Builder(mActivity);
        adb.setTitle(CyvilorLoginSystemProperty.isLocaleKr() == true ? "업데이트" : "Update");
        String message = CyvilorLoginSystemProperty.isLocaleKr() == true ? "다음 버전으로 업데이트가 가능합니다" : "The update is available (Most probably more cool features and content)!";
        adb.setMessage(message);
        adb.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                mActivity.finish();
            }
        });
        
        adb.setPositiveButton(CyvilorLoginSystemProperty.isLocaleKr() == true ? "업데이트" : "Update", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                try {
                    Uri uri = Uri.parse(newAppUrl);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    mActivity.startActivity(it);
                    mActivity.finish();
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "url is not corrected check url." + newAppUrl);
                } catch (NullPointerException e) {
                    Log.e(TAG, "url is null");
                }
            }
        });
        
        adb.setNegativeButton(CyvilorLoginSystemProperty.isLocaleKr() == true ? "종료" : "Exit", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                mActivity.finish();
            }
        });
        adb.show();
    }
    
    /**
     * Replies are handled on the UI thread and a null result is ignored. Data types 4, 5 and 6
     * report through the invite methods, so a bad or missing reply still produces a callback.
     */
    static GalaxyHttpDataTaskListener mGalaxyHttpDataTaskListener = new GalaxyHttpDataTaskListener() {
        @Override
        public void OnHttpDataTaskFinish(final GalaxyHttpDataTaskResult result) {
            if(result != null) {
                mActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        // The data type is the last argument passed to
                        // GalaxyNetUtil.callDownloadData: 4 comes from requestInvitedFriendsList,
                        // 5 from finishedInviteEvent and 6 from getCyvilorFacebookInvitorUser.
                        // Types 1, 2 and 8 come from calls made elsewhere.
                        switch(result.getDataType()) {
                            // Cached and freshly downloaded images are handled the same way: the
                            // bytes go to the view, keyed by the URL they came from.
                            case GalaxyNetUtil.DATA_TYPE_IMAGE:
                                if(result.getHttpData() != null) {
                                    mCyvilorLoginSystemUiView.loadProfile(result.getUrl(), result.getHttpData());
                                }
                                break;
                                
                            case GalaxyNetUtil.DATA_TYPE_IMAGE_CACHED:
                                if(result.getHttpData() != null) {
                                    mCyvilorLoginSystemUiView.loadProfile(result.getUrl(), result.getHttpData());
                                }
                                break;
                             
                            case 4:
                                if(result.getHttpData() != null) {
                                    try {
                                        // An UnsupportedEncodingException only logs and reports
                                        // nothing; UTF-8 is always available on the platform.
                                        String jsonString = new String(result.getHttpData(), "UTF-8");
                                        JSONObject jo = new JSONObject(jsonString);
                                        // JSONObject.getString throws JSONException when the key
                                        // is missing; like an unreadable reply, that reports the
                                        // invite as failed.
                                        String receiveIds = jo.getString("receiveid");
                                        // The ids arrive as one comma-separated string, so "a,b"
                                        // becomes ["a","b"] before the friend list is requested.
                                        mCyvilorLoginSystemUiView.setFacebookInviteReceivedIds(receiveIds.split(","));
                                        AndroidFacebook.Instance().friendsList();
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        cyvilorFacebookInviteFailResult();
                                    }
                                }
                                else {
                                    cyvilorFacebookInviteFailResult();
                                }
                                break;
                                
                            case 5:
                                if(result.getHttpData() != null) {
                                    try {
                                        String jsonString = new String(result.getHttpData(), "UTF-8");
                                        JSONObject jo = new JSONObject(jsonString);
                                        String resultString = jo.getString("result");
                                        if(resultString == null) {
                                            resultString = "0";
                                        }

                                        Log.i(TAG, "mFacebookInviteFinalCount: " + resultString);
                                        // The count must be a decimal string, so "3" is passed to
                                        // the listener as 3.
                                        cyvilorFacebookInvitedResult(Integer.parseInt(resultString));
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        cyvilorFacebookInviteFailResult();
                                    }
                                }
                                else {
                                    cyvilorFacebookInviteFailResult();
                                }
                                break;

                            case 6:
                                // Starts empty so every failure path below still reports, with ""
                                // meaning no inviter.
                                String resultString = "";
                                if(result.getHttpData() != null) {
                                    try {
                                        String jsonString = new String(result.getHttpData(), "UTF-8");
                                        JSONObject jo = new JSONObject(jsonString);
                                        resultString = jo.getString("sendid");
                                        if(resultString == null) {
                                            resultString = "";
                                        }

                                        Log.i(TAG, "mFacebookInvitorUserId: " + resultString);
                                        cyvilorFacebookInvitorUserResult(resultString);
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        cyvilorFacebookInvitorUserResult(resultString);
                                    }
                                }
                                else {
                                    cyvilorFacebookInvitorUserResult(resultString);
                                }
                                break;

                            // The reply to an update check. Parse failures are only logged, so no
                            // dialog appears.
                            case 8:
                                if(result.getHttpData() != null) {
                                    try {
                                        String jsonString = new String(result.getHttpData(), "UTF-8");
                                        JSONObject jo = new JSONObject(jsonString);
                                        String clientUpdateUrl = jo.getString("result");
                                        if(clientUpdateUrl == null) {
                                            clientUpdateUrl = "";
                                        }

                                        // Any value other than "true"/"false" is the URL of a newer client
                                        if(!clientUpdateUrl.equalsIgnoreCase("true") && !clientUpdateUrl.equalsIgnoreCase("false")) {
                                            displayNewVersionDialog(clientUpdateUrl);
                                        }
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                break;
                         
                            default:
                                break;
                        }
                    }
                });
            }
        }

        // Progress and cancel events are ignored.
        @Override
        public void OnHttpDataTaskProgressUpdate(int percentage) {}

        @Override
        public void OnHttpDataTaskCancel() {}

        // Every transport error is reported as an invite failure, whatever the request type was.
        // cyvilorFacebookInviteFailResult only forwards it while mIsRequestFacebookInvite is set.
        @Override
        public void OnHttpDataTaskError(Exception e) {
            // Outside the invite flow this call does nothing, so errors on image or update
            // downloads are dropped.
            cyvilorFacebookInviteFailResult();
        }
    };

    /**
     * Implemented by a native library and called only while isNativeJni returns true, with the
     * same arguments the matching Listener method receives.
     */
    public static native void loginResultCallback(int type, boolean isSuccess);
    public static native void listSelectorCallback(int type);
    public static native void cyvilorFacebookInviteFailCallback(int state);
    public static native void cyvilorFacebookInvitedCallback(int setLimitCount);
    public static native void cyvilorFacebookInvitorUserCallback(String inviteUserId);
    public static native void exitRequestCallback(int state);
}
