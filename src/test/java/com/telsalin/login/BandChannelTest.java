package com.telsalin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.telsalin.login.channel.AndroidBand;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.sdk.Accounts;

/** Job C5: the Band channel as the game calls it, against the Band stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BandChannelTest {
	private static final String[] LINK = { "Play", "game://ios", "game://android" };

	@Rule
	public final LoginTesting game = new LoginTesting();

	@Before
	public void listen() {
		AndroidBand.setListener(game.recorder(AndroidBand.Listener.class));
	}

	/** The device has the Band app. */
	private void installBandApp() {
		PackageInfo band = new PackageInfo();
		band.packageName = "com.nhn.android.band";
		band.applicationInfo = new ApplicationInfo();
		band.applicationInfo.packageName = band.packageName;
		shadowOf(game.bridge.getPackageManager()).installPackage(band);
	}

	/** The game logs in with Band; the player answers the sign-in screen. */
	private AndroidBand login(boolean ok) {
		installBandApp();
		CyvilorLoginSystem.onListSelector(6);
		game.signIn(ok);
		return AndroidBand.Instance();
	}

	@Test
	public void c5LoginAndLogout() throws Exception {
		AndroidBand band = login(true);
		game.await("onLoginResult(6, true)");
		game.await("onLogin(0, BU1001)");
		assertTrue(band.isValid());
		band.logout();
		game.await("onLogout(0)");
		assertFalse(band.isValid());
	}

	@Test
	public void c5LoginCancelledShowsTheListAgain() throws Exception {
		login(false);
		game.awaitListAgain(6);
		game.await("onLogin(-9999, null)");
	}

	@Test
	public void c5LoginWithoutTheBandAppOffersToInstallIt() {
		CyvilorLoginSystem.onListSelector(6);
		game.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("BAND", shadowOf(dialog).getTitle());
		assertEquals("Install the BAND app to log in with BAND.", shadowOf(dialog).getMessage());
		assertEquals("Later", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.idle();
		assertEquals("market://details?id=com.nhn.android.band", shadowOf(game.bridge).getNextStartedActivity().getDataString());
	}

	@Test
	public void c5LaterOnTheInstallDialogCancelsTheLogin() throws Exception {
		CyvilorLoginSystem.onListSelector(6);
		game.idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		game.awaitListAgain(6);
		game.await("onLogin(-9999, null)");
	}

	@Test
	public void c5UnregisterEndsTheSession() throws Exception {
		AndroidBand band = login(true);
		band.unregister();
		game.await("onUnregister(0)");
		band.logout();
		game.await("onLogout(-9999)");
	}

	@Test
	public void c5MyInfoAndFriendsFlatAndByBand() throws Exception {
		AndroidBand band = login(true);
		band.getMyInfo();
		game.await("onGetMyInfo(0, user_key=BU1001, name=Minji Park, profile_image_url=http://profile.example/band/BU1001.png, "
				+ "is_app_member=false, message_allowed=true)");
		band.friendsList();
		String friends = game.awaitStart("onGetFriendsList(0, [");
		assertTrue(friends, friends.matches(".*BU1002.* user_key=BU1003.* user_key=BU1004.*"));
		band.bandFriendsList();
		String bands = game.awaitStart("onGetBandFriendsList(0, [");
		assertTrue(bands, bands.matches(".*band_key=BK201, name=Raid team, is_guild_band=true.* band_key=BK202, .*is_school_band=true.*"));
	}

	@Test
	public void c5NoBandsGivesNoLists() throws Exception {
		JSONObject account = Accounts.of("band");
		JSONArray bands = account.getJSONArray("bands");
		account.put("bands", new JSONArray());
		try {
			AndroidBand band = login(true);
			band.friendsList();
			game.await("onGetFriendsList(0, null)");
			band.bandFriendsList();
			game.await("onGetBandFriendsList(0, null)");
		} finally {
			account.put("bands", bands);
		}
	}

	@Test
	public void c5WritePostToABandAndAnEmptyFieldSendsNothing() throws Exception {
		AndroidBand band = login(true);
		assertTrue(band.writePost("BK201", "Raid at nine", "http://img.example/raid.png", "Raid", "Bring potions", LINK));
		game.await("onWritePost(0)");
		assertTrue(band.writePost("BK999", "Raid at nine", "http://img.example/raid.png", "Raid", "Bring potions", LINK));
		game.await("onWritePost(-9999)");
		game.events.clear();
		assertFalse(band.writePost("BK201", "Raid at nine", "http://img.example/raid.png", "Raid", "", LINK));
		game.idle();
		assertTrue(game.events.toString(), game.events.isEmpty());
	}

	@Test
	public void c5MessagesAndBandListReportTheirOutcome() throws Exception {
		AndroidBand band = login(true);
		assertTrue(band.sendMessage(0, "BU1003", "Join the raid", "Raid", "http://img.example/raid.png", LINK));
		game.await("onSendMessage(0)");
		game.events.clear();
		assertTrue(band.sendMessage(1, "BU1004", "Raid at nine", "Raid", "http://img.example/raid.png", LINK));
		game.await("onSendMessage(-9999)");
		band.listBands();
		String bands = game.awaitStart("onListBands(0, [");
		assertTrue(bands, bands.matches(".*band_key=BK201, name=Raid team, is_guild_band=true.* band_key=BK202, .*is_school_band=true.*"));
	}
}
