package com.telsalin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.telsalin.login.channel.AndroidKakao;
import com.telsalin.login.channel.AndroidRequestCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.sdk.Accounts;

/** Job C4: the Kakao channel as the game calls it, against the Kakao stand-in. */
@RunWith(RobolectricTestRunner.class)
public class KakaoChannelTest {
	@Rule
	public final LoginTesting game = new LoginTesting();

	@Before
	public void listen() {
		AndroidKakao.setListener(game.recorder(AndroidKakao.Listener.class));
	}

	/** The game logs in with Kakao; the player answers the sign-in screen. */
	private AndroidKakao login(boolean ok) {
		CyvilorLoginSystem.onListSelector(5);
		assertEquals(17797, game.signIn(ok));
		return AndroidKakao.Instance();
	}

	private SharedPreferences tokens() {
		return game.bridge.getSharedPreferences("meldarex_kakao", Context.MODE_PRIVATE);
	}

	@Test
	public void c4LoginKeepsTheTokensAndLogoutDropsThem() throws Exception {
		AndroidKakao kakao = login(true);
		game.await("onLoginResult(5, true)");
		game.await("onLogin(0)");
		assertTrue(kakao.isValid());
		assertTrue(tokens().getString("refresh_token", "").length() > 0);
		kakao.logout();
		game.await("onLogout(0)");
		assertFalse(kakao.isValid());
		assertNull(tokens().getString("access_token", null));
	}

	@Test
	public void c4LoginCancelledShowsTheListAgain() throws Exception {
		login(false);
		game.awaitListAgain(5);
		game.await("onLogin(-1)");
	}

	@Test
	public void c4GuestLoginAndUnregister() throws Exception {
		AndroidKakao kakao = login(true);
		kakao.guestLogin();
		game.await("onGuestLogin(0)");
		kakao.unregister();
		game.await("onUnregister(0)");
		assertFalse(kakao.isValid());
	}

	@Test
	public void c4MyInfoAndFriendsSplitByAppUse() throws Exception {
		AndroidKakao kakao = login(true);
		kakao.getMyInfo();
		game.await("onGetMyInfo(0, userId=88000001, nickname=Minji, imageUrl=http://profile.example/kakao/88000001.png, isMsgBlocked=false)");
		kakao.friendsList();
		game.await("onGetFriendsList(0, [userId=88000002, nickname=Jisoo, imageUrl=http://profile.example/kakao/88000002.png, isMsgBlocked=false], "
				+ "[userId=88000003, nickname=Daniel, imageUrl=http://profile.example/kakao/88000003.png, isMsgBlocked=false "
				+ "userId=88000004, nickname=Hana, imageUrl=http://profile.example/kakao/88000004.png, isMsgBlocked=true])");
	}

	@Test
	public void c4NoFriendsGivesNoLists() throws Exception {
		JSONObject account = Accounts.of("kakao");
		JSONArray friends = account.getJSONArray("friends");
		account.put("friends", new JSONArray());
		try {
			login(true).friendsList();
			game.await("onGetFriendsList(0, null, null)");
		} finally {
			account.put("friends", friends);
		}
	}

	@Test
	public void c4MessagesReportTheServiceStatusAndCarryTheCallback() throws Exception {
		AndroidKakao kakao = login(true);
		kakao.sendMessage("88000002", "Join me");
		game.await("onSendMessage(0)");
		AndroidRequestCallback callback = new AndroidRequestCallback();
		kakao.sendMessageCallback("88000003", "Join me", callback);
		game.await("onSendMessageCallback(0, " + callback + ")");
		kakao.sendMessageCallback("88000004", "Join me", callback);
		game.await("onSendMessageCallback(-4, " + callback + ")");
	}

	@Test
	public void c4KakaoRefusingTheAppLeavesTheChannelInert() {
		AndroidKakao kakao = new AndroidKakao("91234567", "", "meldarex_kakao", false);
		assertFalse(kakao.isValid());
		kakao.login();
		game.idle();
		assertTrue(game.events.isEmpty());
	}
}
