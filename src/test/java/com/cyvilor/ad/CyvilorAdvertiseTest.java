package com.cyvilor.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvilor.uuid.DeviceUUID;
import com.meldarex.external.AndroidNativeBridge;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The game's calls to CyvilorAdvertise from its activity. Web pages do not load under Robolectric:
 * each test plays the banner page through the web view's clients.
 */
@RunWith(RobolectricTestRunner.class)
public class CyvilorAdvertiseTest {
	static final String OTHER_GAME = "another.game";

	Activity activity;
	String appId;
	final List<String> clicks = new ArrayList<String>();
	final FinishBanner.OnButtonClickListener listener = new FinishBanner.OnButtonClickListener() {
		@Override public void onClickExit() { clicks.add("exit"); }
		@Override public void onClickCancel() { clicks.add("cancel"); }
	};

	@Before
	public void init() {
		// The device knows the game's signature, which the login system reads as the game starts.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("3082") };
		activity = Robolectric.buildActivity(AndroidNativeBridge.class).setup().get();
		appId = activity.getPackageName();
		CyvilorAdvertise.mPrefs = null;	// kept from an earlier test's application
		CyvilorAdvertise.Init(activity, null, appId, "0404", "07");
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The page arrives: its title, then the end of the load. */
	static void page(WebView view, String url, String title) {
		ShadowWebView web = shadowOf(view);
		web.pushEntryToHistory(title);	// the shadow's getTitle() answers the last entry
		web.getWebChromeClient().onReceivedTitle(view, title);
		web.getWebViewClient().onPageFinished(view, url);
		idle();
	}

	static void page(BannerWebView view, String title) {
		page(view, view.bannerURL, title);
	}

	@SuppressWarnings("unchecked")
	static <T extends View> List<T> all(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root))
			found.add((T) root);
		if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				found.addAll(all(((ViewGroup) root).getChildAt(i), type));
		return found;
	}

	static TextView withText(View root, String text) {
		for (TextView v : all(root, TextView.class))
			if (text.equals(v.getText().toString()))
				return v;
		throw new AssertionError("nothing shows " + text);
	}

	@Test
	public void initAddsTheOverlayAndPreloadsBothStrips() throws Exception {
		assertTrue(all(activity.findViewById(android.R.id.content), View.class).contains(CyvilorAdvertise.layout));
		assertEquals(new DeviceUUID(activity).udid1(), BannerDefine.UniqueDeviceID);
		assertEquals("07", BannerDefine.GameVersion);
		String common = "g=" + appId + "&u=" + BannerDefine.UniqueDeviceID + "&p=0404&c=" + BannerDefine.CountryCode;
		for (RollingBanner rb : new RollingBanner[] { CyvilorAdvertise.rb1, CyvilorAdvertise.rb2 }) {
			assertTrue(rb.isLoading());
			assertFalse(rb.isShown());
			assertEquals("http://banner.example:8888/r.aspx", rb.mBannerView.bannerURL);
			assertEquals(common + "&t=" + rb.type + "&v=07&", rb.mBannerView.post);
		}
		assertEquals("s", CyvilorAdvertise.rb1.type);
		assertEquals("e", CyvilorAdvertise.rb2.type);
		assertEquals(View.INVISIBLE, CyvilorAdvertise.pb.outterLayout.getVisibility());
	}

	@Test
	public void primaryBannerShowsAndDontShowTodayIsKeptForTheDay() {
		PrimaryBanner pb = CyvilorAdvertise.pb;
		CyvilorAdvertise.ShowPrimaryBanner();
		assertEquals("http://banner.example:8888/pb.aspx", pb.mBannerView.bannerURL);
		page(pb.mBannerView, appId);
		assertTrue(pb.isShown());
		assertEquals(View.VISIBLE, pb.outterLayout.getVisibility());

		pb.checkbutton.performClick();
		assertEquals(pb.checkedResId, shadowOf(pb.checkbutton.getBackground()).getCreatedFromResId());
		for (ImageButton b : all(pb.bannerLayout, ImageButton.class))
			if (b != pb.checkbutton)
				b.performClick();	// the X
		idle();
		assertFalse(pb.isShown());
		assertEquals(View.INVISIBLE, pb.outterLayout.getVisibility());
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		assertEquals(today, activity.getSharedPreferences("CyvilorAdvertiseProperty", 0).getInt("NoShowUntil", 0));

		CyvilorAdvertise.ShowPrimaryBanner();
		idle();
		assertFalse(pb.isShown());
		assertEquals(View.INVISIBLE, pb.outterLayout.getVisibility());
	}

	@Test
	public void rollingBannersSlideInAndHide() {
		RollingBanner rb1 = CyvilorAdvertise.rb1, rb2 = CyvilorAdvertise.rb2;
		CyvilorAdvertise.ShowRollingBanner("s");
		page(rb1.mBannerView, appId);
		assertTrue(rb1.isShown());
		assertEquals(View.VISIBLE, rb1.bannerLayout.getVisibility());
		assertFalse(rb2.isShown());

		CyvilorAdvertise.ShowRollingBanner("e");
		page(rb2.mBannerView, appId);
		assertTrue(rb2.isShown());

		CyvilorAdvertise.HideRollingBanner();
		idle();
		assertFalse(rb1.isShown() || rb2.isShown());
		assertEquals(View.INVISIBLE, rb1.bannerLayout.getVisibility());
		assertEquals(View.INVISIBLE, rb2.bannerLayout.getVisibility());
	}

	@Test
	public void finishBannerExitsCancelsAndOpensTheGamesList() {
		FinishBanner fb = CyvilorAdvertise.fb;
		CyvilorAdvertise.ShowFinishBanner("Quit?", "More games", "Quit", listener);
		idle();
		assertTrue(fb.isShowing());
		View root = fb.getWindow().getDecorView();
		WebView web = all(root, WebView.class).get(0);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.startsWith("http://b.studio.example:8888/e.aspx?g=" + appId));
		page(web, url, appId);
		assertFalse(withText(root, "Quit?") instanceof Button);

		withText(root, "More games").performClick();
		Intent list = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, list.getAction());
		assertTrue(list.getDataString().startsWith("http://mobile.studio.example/mlist/list.asp?g=" + appId));
		assertTrue(fb.isShowing());

		withText(root, "Quit").performClick();
		assertFalse(fb.isShowing());

		CyvilorAdvertise.ShowFinishBanner(listener);
		idle();
		assertTrue(fb.isShowing());
		fb.findViewById(65534).performClick();	// the X
		assertFalse(fb.isShowing());
		assertEquals("[exit, cancel]", clicks.toString());
	}

	@Test
	public void finishBannerMadeAfterAFailedOneShowsItsPage() {
		for (String title : new String[] { OTHER_GAME, appId }) {
			CyvilorAdvertise.ShowFinishBanner(listener);
			idle();
			WebView web = all(CyvilorAdvertise.fb.getWindow().getDecorView(), WebView.class).get(0);
			page(web, shadowOf(web).getLastLoadedUrl(), title);
			CyvilorAdvertise.fb.onWindowFocusChanged(true);	// the dialog's window gains focus
			assertEquals(title, appId.equals(title), web.getLayoutParams().height > 0);
			CyvilorAdvertise.fb.dismiss();
			CyvilorAdvertise.Init(activity, null, appId, "0404", "07");	// a new banner
		}
	}

	@Test
	public void engineFinishBannerHandsTheResultToTheEngineInOrder() throws Exception {
		final List<Throwable> reached = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			@Override public void uncaughtException(Thread t, Throwable e) {
				synchronized (reached) { reached.add(e); }
			}
		});
		try {
			// The engine calls the private entry from native code.
			Method show = CyvilorAdvertise.class.getDeclaredMethod("ShowFinishBannerCyvilor");
			show.setAccessible(true);
			show.invoke(null);
			idle();
			View root = CyvilorAdvertise.fb.getWindow().getDecorView();
			withText(root, FinishBanner.Resource.RightButton.GetName()).performClick();
			show.invoke(null);
			idle();
			CyvilorAdvertise.fb.findViewById(65534).performClick();
			for (int i = 0; i < 100 && reached.size() < 2; i++)
				Thread.sleep(20);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// No engine library here: each event ends in the native CallbackFinishBanner(button).
		List<String> source = Files.readAllLines(Paths.get("src/main/java/com/cyvilor/ad/CyvilorAdvertise.java"));
		assertEquals(2, reached.size());
		String[] calls = { "CallbackFinishBanner(1);", "CallbackFinishBanner(0);" };
		for (int i = 0; i < 2; i++) {
			assertTrue(reached.get(i) instanceof UnsatisfiedLinkError);
			assertTrue(reached.get(i).getMessage().contains("CallbackFinishBanner"));
			StackTraceElement run = reached.get(i).getStackTrace()[1];
			assertEquals("NativeRun", run.getMethodName());
			assertEquals(calls[i], source.get(run.getLineNumber() - 1).trim());
		}
	}

	@Test
	public void pageWhoseTitleIsNotTheAppIdHidesTheBanner() throws Exception {
		PrimaryBanner pb = CyvilorAdvertise.pb;
		CyvilorAdvertise.ShowPrimaryBanner();
		page(pb.mBannerView, OTHER_GAME);
		assertFalse(pb.isShown() || pb.isLoading());
		assertEquals(View.INVISIBLE, pb.outterLayout.getVisibility());

		// A strip whose preload failed loads anew when the game asks for it from its own thread.
		RollingBanner rb1 = CyvilorAdvertise.rb1;
		page(rb1.mBannerView, OTHER_GAME);
		assertFalse(rb1.isShown() || rb1.isLoading());
		Thread game = new Thread(new Runnable() {
			@Override public void run() { CyvilorAdvertise.ShowRollingBanner("s"); }
		});
		game.start();
		game.join();
		idle();
		page(rb1.mBannerView, appId);
		assertTrue(rb1.isShown());
	}

	@Test
	public void primaryBannerAskedWhileAStripShowsWaitsForIt() {
		PrimaryBanner pb = CyvilorAdvertise.pb;
		CyvilorAdvertise.ShowRollingBanner("s");
		page(CyvilorAdvertise.rb1.mBannerView, appId);
		assertTrue(CyvilorAdvertise.rb1.isShown());

		CyvilorAdvertise.ShowPrimaryBanner();
		idle();
		assertNull(pb.mBannerView.bannerURL);
		assertFalse(pb.isLoading());

		CyvilorAdvertise.HideRollingBanner();
		idle();
		assertEquals("http://banner.example:8888/pb.aspx", pb.mBannerView.bannerURL);
		page(pb.mBannerView, appId);
		assertTrue(pb.isShown());
	}
}
