package com.telsalin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import com.telsalin.login.channel.AndroidFacebook;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The Facebook invite event, the invitor lookup and the Facebook channel, against the Facebook
 * stand-in (friends in accounts.json) and the invite stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookInviteTest {
	// Design points of the upright invite screens (720x1280): the close button, Send, and the
	// list's rows (70 high, 5 apart).
	static final int CLOSE_X = 660, CLOSE_Y = 240;
	static final int SEND_X = 577, SEND_Y = 1040;
	static final int ROW_X = 360, FIRST_ROW_Y = 359, ROW_STEP = 75;

	@Rule
	public final LoginTesting game = new LoginTesting();

	/** Opens the invite event, signing in to Facebook when asked, and waits for its list. */
	private void openInvite(String gameId, int invited) throws Exception {
		CyvilorLoginSystem.setCyvilorFacebookInviteUiLayout(gameId, invited, "Join me", "Play Meldarex with me");
		game.idle();
		assertEquals(3, CyvilorLoginSystem.getState());
		if (!AndroidFacebook.Instance().isValid()) {
			game.signIn(true);
		}
		game.until(() -> CyvilorLoginSystem.getSubState() == 3);
		game.tap(CLOSE_X, CLOSE_Y);
		assertEquals(4, CyvilorLoginSystem.getState());
	}

	private List<String> listed() {
		List<String> uids = new ArrayList<String>();
		for (CyvilorLoginSystemUiView.InviteUserInfo user : CyvilorLoginSystem.mCyvilorLoginSystemUiView.vecInviteList) {
			uids.add(user.uid + (user.is_checked ? "+" : ""));
		}
		return uids;
	}

	private void tapRow(int row) {
		game.tap(ROW_X, FIRST_ROW_Y + row * ROW_STEP);
	}

	private void send() {
		game.tap(SEND_X, SEND_Y);
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		game.idle();
	}

	@Test
	public void inviteSendsTheChosenFriendsWhoDoNotPlayYet() throws Exception {
		openInvite("meldarex", 3);
		// 100002 and 100007 play already; the seed has 100004 invited.
		assertEquals("[100003, 100005, 100006]", listed().toString());
		game.until(() -> CyvilorLoginSystem.mCyvilorLoginSystemUiView.vecInviteList.get(2).profile != null);
		assertNotNull("pictures", CyvilorLoginSystem.mCyvilorLoginSystemUiView.vecInviteList.get(2).profile);
		tapRow(0);
		tapRow(2);
		assertEquals("[100003+, 100005, 100006+]", listed().toString());
		send();
		game.await("onCyvilorFacebookInvited(3)");
		game.awaitRequest("GET invite.example/public/DataIn.asp?gameid=meldarex&sendid=100001&receiveid=100003,100006 ");
		assertFalse(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
	}

	@Test
	public void inviteStopsAtTheLimitAndLeavesInvitedFriendsOut() throws Exception {
		// At most 30 invites (BLS_FacebookMaxInviteCount): 28 made leave 2.
		openInvite("limits", 28);
		tapRow(0);
		tapRow(1);
		tapRow(2);
		assertEquals("[100003+, 100004+, 100005, 100006]", listed().toString());
		send();
		game.await("onCyvilorFacebookInvited(2)");

		openInvite("limits", 2);
		assertEquals("[100005, 100006]", listed().toString());
		tapRow(1);
		send();
		game.await("onCyvilorFacebookInvited(3)");
		game.awaitRequest("GET invite.example/public/DataIn.asp?gameid=limits&sendid=100001&receiveid=100006 ");
	}

	@Test
	public void inviteReportsTheStepThatFailedAndClosingReportsNone() throws Exception {
		CyvilorLoginSystem.setCyvilorFacebookInviteUiLayout("meldarex", 0, "Join me", "Play Meldarex with me");
		game.idle();
		game.bridge.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		game.idle();
		assertTrue(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
		game.signIn(false);
		game.await("onCyvilorFacebookInviteFail(1)");
		game.tap(CLOSE_X, CLOSE_Y);
		game.tap(CLOSE_X, CLOSE_Y);
		game.await("onCyvilorFacebookInvited(0)");
		assertFalse(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
	}

	@Test
	public void invitorLookupAnswersTheFirstSenderOrNobody() throws Exception {
		CyvilorLoginSystem.getCyvilorFacebookInvitorUser("100004");
		game.await("onCyvilorFacebookInvitorUser(100001)");
		CyvilorLoginSystem.getCyvilorFacebookInvitorUser("100099");
		game.await("onCyvilorFacebookInvitorUser()");
	}

	@Test
	public void facebookChannelSignsInAndAnswersFromTheAccount() throws Exception {
		AndroidFacebook facebook = AndroidFacebook.Instance();
		facebook.login();
		game.signIn(true);
		game.await("onLogin(0)");
		assertTrue(facebook.isValid());
		facebook.getMyInfo();
		game.await("onGetMyInfo(0, 100001)");
		facebook.friendsList();
		game.await("onGetFriendsList(0, [100002 100003 100004 100005 100006 100007])");
		facebook.request("100003,100005", "Join me", "Play Meldarex with me", null, null);
		game.idle();
		ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
		game.await("onRequest(0, 2, [100003 100005])");
		facebook.publish(null, "Meldarex", "New record", "I scored 15200", "http://profile.example/facebook/100001.png",
				"http://invite.example/public/view.asp");
		game.signIn(true);
		game.await("onPublish(0, 100001_1)");
		facebook.logout();
		game.await("onLogout(0)");
		assertFalse(facebook.isValid());
	}

	@Test
	public void logoutWithoutASessionDoesNothing() {
		AndroidFacebook facebook = AndroidFacebook.Instance();
		facebook.logout();
		facebook.logout();
		assertFalse(facebook.isValid());
	}

	@Test
	public void requestWithoutTitleFailsWithoutADialogAndRefusedPublishFails() throws Exception {
		AndroidFacebook facebook = AndroidFacebook.Instance();
		facebook.login();
		game.signIn(true);
		Dialog before = ShadowDialog.getLatestDialog();
		facebook.request("100003", "", "Play Meldarex with me", null, null);
		game.await("onRequest(-9999, 0, null)");
		assertTrue(ShadowDialog.getLatestDialog() == before);
		facebook.publish(null, "Meldarex", "New record", "I scored 15200", null, null);
		game.signIn(false);
		game.await("onPublish(-9999, null)");
	}
}
