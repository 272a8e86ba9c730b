package com.telsalin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.telsalin.login.link.KakaoService;
import com.telsalin.login.link.SmsService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** What the login system does beside its overlay: start and end, analytics, tracking, debug panels, sharing. */
@RunWith(RobolectricTestRunner.class)
public class LoginServicesTest {
	@Rule
	public final LoginTesting game = new LoginTesting();

	private static boolean trackingReceiverRegistered() {
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			BroadcastReceiver receiver = wrapper.getBroadcastReceiver();
			if (receiver instanceof CyvilorTrackingSystem && wrapper.getIntentFilter().hasAction("com.android.vending.INSTALL_REFERRER")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void loginSystemStartsAndEndsWithTheGame() {
		assertTrue(CyvilorLoginSystem.isInitialized());
		assertTrue(CyvilorLoginSystemProperty.isUseFacebook() && !CyvilorLoginSystemProperty.isUseNaver());
		assertTrue(trackingReceiverRegistered());
		CyvilorLoginSystem.setCyvilorUiLayout();
		game.idle();
		assertTrue(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
		game.close();
		assertFalse(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
		assertFalse(trackingReceiverRegistered());
	}

	/** The update dialogs shown so far. */
	private static List<AlertDialog> updateDialogs() {
		List<AlertDialog> shown = new ArrayList<AlertDialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog)) {
				shown.add((AlertDialog) dialog);
			}
		}
		return shown;
	}

	@Test
	public void analyticsReportsTheLoginAndAnOlderVersionIsUpdated() throws Exception {
		String country = Locale.getDefault().getCountry().toLowerCase();
		CyvilorLoginSystem.setAnalyticsParams("1.0.0", "player 1", "Kim & Min=지");
		CyvilorLoginSystem.logEvent("BAS-UV-LOGIN");
		game.awaitRequest("POST public.tracking.example/link/uv.asp gameid=meldarex&ver=1.0.0&userid=player%201&name=Kim%20%26%20Min%3D%EC%A7%80&plat=android&country=" + country);
		CyvilorLoginSystem.logEvent(0);
		game.until(() -> !updateDialogs().isEmpty());
		updateDialogs().get(0).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.idle();
		assertEquals("market://details?id=com.meldarex.external", shadowOf(game.bridge).getNextStartedActivity().getDataString());
		assertTrue(game.bridge.isFinishing());
	}

	@Test
	public void certAnswerTrueOrFalseKeepsTheGameRunning() throws Exception {
		CyvilorLoginSystem.setAnalyticsParams("1.2.0", "player-1", "Minji");
		CyvilorLoginSystem.logEvent(0);
		CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingGameId = "unknown";
		CyvilorLoginSystem.logEvent(0);
		CyvilorLoginSystemProperty.CyvilorLoginSystem_CyvilorTrackingGameId = "meldarex";
		CyvilorLoginSystem.setAnalyticsParams("1.1.9", "player-1", "Minji");
		CyvilorLoginSystem.logEvent("BAS-USER-CERTIFICATE");
		game.until(() -> !updateDialogs().isEmpty());
		game.awaitRequest("POST public.tracking.example/link/cert.asp gameid=unknown&ver=1.2.0");
		assertEquals(1, updateDialogs().size());
		assertFalse(game.bridge.isFinishing());
	}

	@Test
	public void trackingReportsTheInstallAndHandsOnItsReferrer() throws Exception {
		String uuid = CyvilorLoginSystem.GetCreateUUID(game.bridge);
		game.awaitRequest("POST tracking.example/d.aspx g=meldarex&u=" + uuid + "&p=android&c=");
		game.awaitRequest("POST sa.jumptap.com/a/conversion hid=" + uuid + "&app=com.meldarex.external&event=Download");
		game.bridge.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", "utm_source=invite"));
		game.idle();
		// The ad tracker's receiver keeps the referrer for its referral request.
		assertEquals("utm_source=invite",
				game.bridge.getSharedPreferences("adbrixRequestParameter", 0).getString("referrer", null));
	}

	private Button button(String text) {
		return find(game.bridge.getWindow().getDecorView(), text);
	}

	private static Button find(View view, String text) {
		Button found = view instanceof Button && ((Button) view).getText().toString().equals(text) ? (Button) view : null;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Button child = find(((ViewGroup) view).getChildAt(i), text);
			found = child != null ? child : found;
		}
		return found;
	}

	@Test
	public void debugPanelsReachTheChannels() throws Exception {
		CyvilorLoginSystem.setDebugUiLayout();
		assertEquals(1, CyvilorLoginSystem.getState());
		button("페이스북").performClick();
		assertEquals(2, CyvilorLoginSystem.getType());
		button("로그인").performClick();
		game.signIn(true);
		game.await("onLogin(0)");
		assertEquals(View.VISIBLE, button("로그 아웃").getVisibility());
		button("이전").performClick();
		assertTrue(button("카카오톡").isShown());
	}

	@Test
	public void smsAndKakaoSharingOpenTheirApps() {
		SmsService.sendSms("Play Meldarex with me");
		Intent sms = shadowOf(game.bridge).getNextStartedActivity();
		assertEquals("smsto:", sms.getDataString());
		assertEquals("Play Meldarex with me", sms.getStringExtra("sms_body"));

		KakaoService.sendMessage("Play Meldarex with me", "http://invite.example/public/view.asp", true);
		assertEquals("market://details?id=com.kakao.talk", shadowOf(game.bridge).getNextStartedActivity().getDataString());
		PackageInfo kakaoTalk = new PackageInfo();
		kakaoTalk.packageName = KakaoService.KAKAOTALK_PACKAGE;
		shadowOf(game.bridge.getPackageManager()).installPackage(kakaoTalk);
		KakaoService.sendMessage("Play Meldarex with me", "http://invite.example/public/view.asp", true);
		Intent kakao = shadowOf(game.bridge).getNextStartedActivity();
		assertEquals(KakaoService.KAKAOTALK_PACKAGE, kakao.getPackage());
		assertEquals("Play Meldarex with me\nhttp://invite.example/public/view.asp", kakao.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("market://details?id=com.meldarex.external", kakao.getStringExtra("android_install_url"));
		assertEquals("meldarex://start", kakao.getStringExtra("ios_execute_url"));
	}
}
