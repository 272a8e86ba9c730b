package com.nhn.mgc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.nhn.android.appstore.iap.payment.NIAPChannelingActivity;
import com.nhn.android.appstore.iap.result.NIAPResult;
import com.nhn.android.naverlogin.OAuthLoginActivity;
import com.nhn.mgc.sdk.auth.AuthManager;
import com.nhn.mgc.sdk.auth.AuthSharedPreferences;
import com.nhn.mgc.sdk.auth.NMobileGameActivity;
import com.nhn.mgc.sdk.auth.listener.LoginEventListener;
import com.nhn.mgc.sdk.auth.listener.LogoutEventListener;
import com.nhn.mgc.sdk.auth.listener.ModifyProfileEventListener;
import com.nhn.mgc.sdk.auth.listener.TokenCheckEventListener;
import com.nhn.mgc.sdk.auth.listener.UnregisterAccountEventListener;
import com.nhn.mgc.sdk.common.exception.sdk.SDKErrorType;
import com.nhn.mgc.sdk.common.exception.sdk.SDKException;
import com.nhn.mgc.sdk.common.result.ErrorResult;
import com.nhn.mgc.sdk.friend.FriendManager;
import com.nhn.mgc.sdk.friend.listener.DeleteFriendEventListener;
import com.nhn.mgc.sdk.friend.listener.GetFriendListEventListener;
import com.nhn.mgc.sdk.invite.InviteManager;
import com.nhn.mgc.sdk.invite.listener.AcceptInviteEventListener;
import com.nhn.mgc.sdk.invite.listener.GetInviteInfoEventListener;
import com.nhn.mgc.sdk.profile.ProfileManager;
import com.nhn.mgc.sdk.profile.listener.GetMyProfileEventListener;
import com.nhn.mgc.sdk.profile.listener.GetProfileListEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Jobs M1-M15: the game-centre SDK through its public calls, against the stand-in API server. */
@RunWith(RobolectricTestRunner.class)
public class ChannelingSdkTest {
	private Application app;
	private final Results results = new Results();

	/** Every callback of the SDK's listeners, as one line each, from whatever thread it comes. */
	static class Results implements LoginEventListener, ModifyProfileEventListener, TokenCheckEventListener,
			LogoutEventListener, UnregisterAccountEventListener, GetMyProfileEventListener, GetProfileListEventListener,
			GetFriendListEventListener, DeleteFriendEventListener, GetInviteInfoEventListener, AcceptInviteEventListener {
		final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

		public void onSuccess(Bundle result) {
			lines.add("success " + result.getString("result"));
		}

		public void onSuccess() {
			lines.add("success");
		}

		public void onError(ErrorResult errorResult) {
			lines.add("error " + errorResult.getCode() + " " + errorResult.getMessage());
		}

		public void onCancel() {
			lines.add("cancel");
		}

		public void onValid() {
			lines.add("valid");
		}

		public void onInvalid() {
			lines.add("invalid");
		}

		/** The next line, waiting for it while the main looper runs. */
		String next() throws InterruptedException {
			for (int i = 0; i < 200; i++) {
				String line = lines.poll(50, TimeUnit.MILLISECONDS);
				if (line != null) {
					return line;
				}
				shadowOf(Looper.getMainLooper()).idle();
			}
			throw new AssertionError("no callback");
		}
	}

	@Before
	public void signedIn() throws Exception {
		StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		signedIn("game");
	}

	/** Behind the key check for the given game, with the local account's token. */
	private void signedIn(String game) throws Exception {
		ChannelingTestState.initialized(app, game);
		AuthSharedPreferences.setAccessInfos(app, "localplayer.token", "secret");
	}

	private static void assertContains(String text, String... parts) {
		for (String part : parts) {
			assertTrue(text, text.contains(part));
		}
	}

	/** The game-centre activity that the SDK started, with its web view. */
	private NMobileGameActivity startedActivity() {
		Intent started = shadowOf(app).getNextStartedActivity();
		return Robolectric.buildActivity(NMobileGameActivity.class, started).setup().get();
	}

	private static WebView webView(Activity activity) {
		return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The page opens a URL, as the page's script would. */
	private static void page(Activity activity, String url) {
		WebView webView = webView(activity);
		shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
	}

	@Test
	public void m1UnsignedKeyIsRefused() throws Exception {
		ChannelingTestState.uninitialized();
		String unsigned = "ANDROID;key&secret&gateway&game;com.meldarex.external&1&NSTORE;"
				+ Base64.encodeToString("signature".getBytes(), Base64.NO_WRAP);
		try {
			AuthManager.initialize(Base64.encodeToString(unsigned.getBytes(), Base64.NO_WRAP), app);
			fail("unsigned key accepted");
		} catch (RuntimeException e) {
			assertEquals(SDKErrorType.INVALID_SIGNATURE.getCode(), ((SDKException) e.getCause()).toErrorResult().getCode());
		}
		AuthManager.getInstance().logout(results);
		assertContains(results.next(), "error " + SDKErrorType.NOT_INITIALIZED.getCode());
	}

	@Test
	public void m2LoginSignsInTheNaverAccountAndGetsTheProfile() throws Exception {
		AuthSharedPreferences.clearAccessInfos(app);
		AuthManager.getInstance().login(results);
		NMobileGameActivity activity = startedActivity();
		IntentForResult naverLogin = shadowOf(activity).getNextStartedActivityForResult();
		Activity login = Robolectric.buildActivity(OAuthLoginActivity.class, naverLogin.intent).setup().get();
		login.findViewById(android.R.id.button1).performClick();
		shadowOf(activity).receiveResult(naverLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());

		assertEquals("http://m.game.example/welcomeBridge.nhn", shadowOf(webView(activity)).getLastLoadedUrl());
		page(activity, "mgcweb2app://getProfile?action=hasProfile");
		assertContains(results.next(), "success {", "\"memberNo\":10001", "\"nickname\":\"LocalPlayer\"");
		AuthManager.getInstance().isValidToken(results);
		assertEquals("valid", results.next());
	}

	@Test
	public void m2LoginBackedOutIsCancelled() throws Exception {
		AuthManager.getInstance().login(results);
		NMobileGameActivity activity = startedActivity();
		IntentForResult naverLogin = shadowOf(activity).getNextStartedActivityForResult();
		Activity login = Robolectric.buildActivity(OAuthLoginActivity.class, naverLogin.intent).setup().get();
		login.onBackPressed();
		shadowOf(activity).receiveResult(naverLogin.intent, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
		assertEquals("cancel", results.next());
	}

	@Test
	public void m3TokenCheckIsValid() throws Exception {
		AuthManager.getInstance().isValidToken(results);
		assertEquals("valid", results.next());
	}

	@Test
	public void m4LogoutLeavesNoToken() throws Exception {
		AuthManager.getInstance().logout(results);
		assertEquals("success", results.next());
		AuthManager.getInstance().isValidToken(results);
		assertEquals("invalid", results.next());
	}

	@Test
	public void m5UnregisteredAccountsTokenIsInvalid() throws Exception {
		signedIn("unregister");
		AuthManager.getInstance().unregisterAccount(results);
		assertEquals("success", results.next());
		AuthManager.getInstance().isValidToken(results);
		assertEquals("invalid", results.next());
	}

	@Test
	public void m6MyProfile() throws Exception {
		ProfileManager.getInstance().getMyProfile(results);
		assertContains(results.next(), "success {", "\"memberNo\":10001", "\"inviteCode\":\"MGC10001\"", "\"hasProfileYN\":\"Y\"");
	}

	@Test
	public void m7ProfilesOfMembersAndEmptyList() throws Exception {
		ProfileManager.getInstance().getProfile(Arrays.asList("10002", "10004"), results);
		assertContains(results.next(), "success [", "FriendTwo", "PlayerFour");
		String request = StandInServer.received().get(StandInServer.received().size() - 1);
		assertContains(request, "GET apis.example/game/NMobileGame/getProfiles.json?memberNo=10002&memberNo=10004&timestamp=", "&hmac=");

		ProfileManager.getInstance().getProfile(Collections.<String>emptyList(), results);
		assertContains(results.next(), "error " + SDKErrorType.INVALID_PARAMETERS.getCode());
	}

	@Test
	public void m8EditProfilePageEndsWithTheSavedProfile() throws Exception {
		ProfileManager.getInstance().modifyMyProfile(app, results);
		NMobileGameActivity activity = startedActivity();
		assertEquals("http://m.game.example/profile/channeling/setProfileForm.nhn", shadowOf(webView(activity)).getLastLoadedUrl());
		assertContains(shadowOf(webView(activity)).getLastAdditionalHttpHeaders().toString(), "oauth_token=\"localplayer.token\"",
				"sdkInfo={\"sdkVersion\"");
		page(activity, "mgcweb2app://getProfile?action=setProfile");
		assertContains(results.next(), "success {", "\"memberNo\":10001");
		assertEquals("내 게임센터 프로필이 저장되었습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void m9FriendList() throws Exception {
		FriendManager.getInstance().getFriendList(results);
		assertContains(results.next(), "success {\"friendList\":[{\"memberNo\":10002", "{\"memberNo\":10003");
	}

	@Test
	public void m10DeletedFriendLeavesTheList() throws Exception {
		signedIn("friends");
		FriendManager.getInstance().deleteFriend("10002", results);
		assertContains(results.next(), "success");
		FriendManager.getInstance().getFriendList(results);
		String friends = results.next();
		assertContains(friends, "10003");
		assertTrue(friends, !friends.contains("10002"));
	}

	@Test
	public void m11InviteMessage() throws Exception {
		InviteManager.getInstance().getInviteInfo("mygame://start", results);
		assertContains(results.next(), "success {", "\"inviteUrl\":\"mygame:\\/\\/start?inviteCode=MGC10001\"");
	}

	@Test
	public void m12AcceptedInviterBecomesFriendAndUnknownCodeIsServerError() throws Exception {
		signedIn("invites");
		InviteManager.getInstance().acceptInvite("MGC10004", results);
		assertContains(results.next(), "success {", "PlayerFour");
		FriendManager.getInstance().getFriendList(results);
		assertContains(results.next(), "10004");

		InviteManager.getInstance().acceptInvite("MGC99999", results);
		assertContains(results.next(), "error 3001 invalid invite code");
	}

	@Test
	public void m13ProfileImagePickedCroppedAndUploaded() throws Exception {
		ProfileManager.getInstance().modifyMyProfile(app, results);
		NMobileGameActivity activity = startedActivity();
		WebView webView = webView(activity);
		Object bridge = shadowOf(webView).getJavascriptInterface("mgcsdk");
		Method select = bridge.getClass().getMethod("selectProfileImage", String.class);
		assertTrue(select.isAnnotationPresent(JavascriptInterface.class));
		select.setAccessible(true);

		select.invoke(bridge, "localplayer");
		IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		File picked = new File(app.getCacheDir(), "picked.png");
		Bitmap image = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		image.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", image));
		assertContains(loadedScript(webView), "javascript:imageUploadBySDK('http://apis.example/images/10001-");

		select.invoke(bridge, "localplayer");
		chooser = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("javascript:fileUploadFail('이미지 선택이 취소되었습니다.')", shadowOf(webView).getLastLoadedUrl());

		// A device with no crop activity: the picked image goes up as it is.
		select.invoke(bridge, "localplayer");
		chooser = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(app).checkActivities(true);
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertContains(loadedScript(webView), "javascript:imageUploadBySDK('http://apis.example/images/10001-");
	}

	/** The next script the SDK hands the page, once the upload is done. */
	private static String loadedScript(WebView webView) throws InterruptedException {
		String before = shadowOf(webView).getLastLoadedUrl();
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String url = shadowOf(webView).getLastLoadedUrl();
			if (!url.equals(before)) {
				return url;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no script");
	}

	@Test
	public void m14InviteCodeCopiedFromThePage() throws Exception {
		ProfileManager.getInstance().modifyMyProfile(app, results);
		NMobileGameActivity activity = startedActivity();
		page(activity, "mgcweb2app://inviteCodeCopy?inviteCode=MGC10001");
		ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("MGC10001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("초대 코드를 복사하였습니다.", ShadowToast.getTextOfLatestToast());
	}

	/** The game's payment activity: records the member number it pays for and the billing's answer. */
	public static class GamePaymentActivity extends NIAPChannelingActivity {
		final Results results = new Results();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			initialize("game-app", "billing-key");
		}

		@Override
		public void requestPayment(String productCode, int price, String orderData, int memberNo) {
			results.lines.add("member " + memberNo);
			super.requestPayment(productCode, price, orderData, memberNo);
		}

		public void onPaymentCompleted(NIAPResult result) {
			results.lines.add("completed");
		}

		public void onReceivedProductInfos(NIAPResult result) {
		}

		public void onReceivedPaymentSeq(NIAPResult result) {
		}

		public void onReceivedReceipt(NIAPResult result) {
		}

		public void onPaymentCanceled(NIAPResult result) {
			results.lines.add("canceled");
		}

		public void onError(NIAPResult result) {
			results.lines.add("error " + result.getResult());
		}
	}

	@Test
	public void m15PaymentForTheMemberAndAsGuest() throws Exception {
		GamePaymentActivity activity = Robolectric.buildActivity(GamePaymentActivity.class).setup().get();
		activity.requestPayment("gem_100", 1100, "order-1");
		assertEquals("member 10001", activity.results.next());
		assertEquals("canceled", activity.results.next());

		activity.requestPaymentByGuest("gem_100", 1100, "order-2");
		assertEquals("canceled", activity.results.next());
	}
}
