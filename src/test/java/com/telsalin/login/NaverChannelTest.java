package com.telsalin.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.nhn.android.naverlogin.OAuthLoginActivity;
import com.nhn.mgc.sdk.ChannelingTestState;
import com.nhn.mgc.sdk.auth.AuthManager;
import com.nhn.mgc.sdk.auth.AuthSharedPreferences;
import com.nhn.mgc.sdk.auth.NMobileGameActivity;
import com.nhn.mgc.sdk.friend.FriendManager;
import com.nhn.mgc.sdk.friend.listener.DeleteFriendEventListener;
import com.nhn.mgc.sdk.profile.ProfileManager;
import com.telsalin.login.channel.AndroidNaver;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Job C3: the Naver channel as the game calls it, over the game-centre SDK and its stand-in API
 * server. The channel starts behind the SDK's channeling-key check, which refuses every key here.
 */
@RunWith(RobolectricTestRunner.class)
public class NaverChannelTest {
	@Rule
	public final LoginTesting game = new LoginTesting();
	private Context app;
	private AndroidNaver naver;

	@Before
	public void behindTheKeyCheck() throws Exception {
		app = game.bridge.getApplicationContext();
		try {
			new AndroidNaver("unsigned", "game");
		} catch (RuntimeException refused) {
			// What a successful AuthManager.initialize in the constructor leaves, set by test code:
			ChannelingTestState.initialized(app, "game");
			LoginTesting.set(AndroidNaver.class, "mAuthManager", AuthManager.getInstance());
			LoginTesting.set(AndroidNaver.class, "mProfileManager", ProfileManager.getInstance());
			LoginTesting.set(AndroidNaver.class, "mFriendManager", FriendManager.getInstance());
		}
		naver = AndroidNaver.Instance();
		naver.setInitialized(true);
		AndroidNaver.setListener(game.recorder(AndroidNaver.Listener.class));
		AuthSharedPreferences.setAccessInfos(app, "localplayer.token", "secret");
	}

	/** The game logs in with Naver; the player signs in to Naver or backs out. */
	private void login(boolean ok) {
		AuthSharedPreferences.clearAccessInfos(app);
		CyvilorLoginSystem.onListSelector(4);
		Intent started = shadowOf(game.bridge.getApplication()).getNextStartedActivity();
		NMobileGameActivity centre = Robolectric.buildActivity(NMobileGameActivity.class, started).setup().get();
		IntentForResult naverLogin = shadowOf(centre).getNextStartedActivityForResult();
		Activity screen = Robolectric.buildActivity(OAuthLoginActivity.class, naverLogin.intent).setup().get();
		if (ok) {
			screen.findViewById(android.R.id.button1).performClick();
		} else {
			screen.onBackPressed();
		}
		shadowOf(centre).receiveResult(naverLogin.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		if (ok) {
			WebView page = (WebView) ((ViewGroup) centre.findViewById(android.R.id.content)).getChildAt(0);
			shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "mgcweb2app://getProfile?action=hasProfile");
		}
	}

	@Test
	public void c3LoginKeepsTheMemberNumber() throws Exception {
		login(true);
		game.await("onLoginResult(4, true)");
		game.await("onLogin(0, 10001)");
		assertEquals("10001", CyvilorLoginSystemProperty.getAppPreferences("BLS_Naver_memberNo", ""));
	}

	@Test
	public void c3LoginBackedOutShowsTheListAgain() throws Exception {
		login(false);
		game.awaitListAgain(4);
		game.await("onLogin(-9999, null)");
	}

	@Test
	public void c3TokenCheckOnResumeLogsTheKnownMemberInAtOnce() throws Exception {
		CyvilorLoginSystemProperty.setAppPreferences("BLS_Naver_memberNo", "10001");
		game.controller.pause().resume();
		game.until(() -> naver.isValid());
		CyvilorLoginSystem.onListSelector(4);
		game.await("onLogin(0, 10001)");
		game.await("onLoginResult(4, true)");
		assertEquals(null, shadowOf(game.bridge.getApplication()).getNextStartedActivity());
	}

	@Test
	public void c3Logout() throws Exception {
		naver.logout();
		game.await("onLogout(0)");
	}

	@Test
	public void c3UnregisterAndTheServersRefusalOfTheGoneMember() throws Exception {
		ChannelingTestState.initialized(app, "channel-unregister");
		naver.unregister();
		game.await("onUnregister(0)");
		naver.unregister();
		game.await("onUnregister(9202)");
	}

	@Test
	public void c3MyInfo() throws Exception {
		naver.getMyInfo();
		game.await("onGetMyInfo(0, memberNo=10001, nickname=LocalPlayer, inviteCode=MGC10001, imageUrl=, hasProfileYN=true)");
	}

	@Test
	public void c3FriendsAndAnEmptyList() throws Exception {
		naver.friendsList();
		game.await("onGetFriendsList(0, [memberNo=10002, nickname=FriendTwo, inviteCode=, imageUrl=, hasProfileYN=false "
				+ "memberNo=10003, nickname=FriendThree, inviteCode=, imageUrl=, hasProfileYN=false])");
		ChannelingTestState.initialized(app, "channel-friends");
		for (String friend : new String[] { "10002", "10003" }) {
			game.events.clear();
			FriendManager.getInstance().deleteFriend(friend, game.recorder(DeleteFriendEventListener.class));
			game.awaitStart("onSuccess(");
		}
		naver.friendsList();
		game.await("onGetFriendsList(0, null)");
	}
}
