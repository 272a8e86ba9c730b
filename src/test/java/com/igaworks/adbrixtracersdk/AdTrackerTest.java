package com.igaworks.adbrixtracersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.igaworks.adbrixtracersdk.cores.ADBrixReceiver;
import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cores.ATLogger;
import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.cores.HttpThread;
import com.igaworks.adbrixtracersdk.cpe.CPEProgressBarHandler;
import com.igaworks.adbrixtracersdk.cpe.PromotionHandler;
import com.igaworks.adbrixtracersdk.cpe.activitydialog.PromotionDialogActivity;
import com.igaworks.adbrixtracersdk.db.ConversionDAOForRetryCompletion;
import com.igaworks.adbrixtracersdk.db.TrackingParamDAO;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adbrixtracersdk.interfaces.ATStep;
import com.igaworks.adbrixtracersdk.model.ParticipationProgressResponseModel;
import com.igaworks.adbrixtracersdk.standalone.OpenUDID_manager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.AdTrackerApi;
import standin.StandInServer;

/**
 * The ad tracker's jobs (T1-T14) through ADBrixManager and the tracer, as the game and the login
 * system's tracking call them, against the tracker's stand-in server; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AdTrackerTest {
	private static final String INSTALL_REFERRER = "com.android.vending.INSTALL_REFERRER";
	private Activity game;

	/** A new install: the manager's memory as at the app's start, fresh preferences, a new device id. */
	@Before
	public void newInstall() throws Exception {
		StandInServer.start();
		for (String name : new String[] { "tracerInstance", "appContext", "parameter", "localDemographicInfo" }) {
			set(name, null);
		}
		for (String name : new String[] { "startSessionTime", "endSession", "endTimer", "endSessionParam" }) {
			set(name, 0L);
		}
		set("session_stack_count", 0);
		set("prev_activity", "");
		set("prev_group", "");
		((List<?>) field("restoreForNullContext").get(null)).clear();
		ADBrixTracer.schedule = null;
		PromotionHandler.dialogOpenner = null;
		PromotionHandler.nextCampaigns.clear();
		game = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private static Field field(String name) throws Exception {
		Field field = ADBrixManager.class.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static void set(String name, Object value) throws Exception {
		field(name).set(null, value);
	}

	/** Runs the main looper until the condition holds (10 s at most). */
	private static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("condition not reached", condition.call());
	}

	/** This device's requests to the tracker API path, decrypted. */
	private List<String> requests(String path) {
		String puid = OpenUDID_manager.getOpenUDID(game);
		List<String> requests = new ArrayList<String>();
		for (String request : AdTrackerApi.decoded()) {
			if (request.startsWith(path + " ") && request.contains(puid)) {
				requests.add(request);
			}
		}
		return requests;
	}

	private String pending() {
		return game.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE).getAll().keySet().toString();
	}

	private String pendingRecord(String keyPart) {
		for (Map.Entry<String, ?> entry : game.getSharedPreferences("activityForTracking", Context.MODE_PRIVATE)
				.getAll().entrySet()) {
			if (entry.getKey().contains(keyPart)) {
				return String.valueOf(entry.getValue());
			}
		}
		return null;
	}

	/** Sends one more activity and waits for it, so that the requests made before have arrived. */
	private void trackAndWait() throws Exception {
		int before = requests("/v1/tracking").size();
		ADBrixManager.buy("mark");
		await(() -> requests("/v1/tracking").size() > before);
	}

	private void startWithSchedule() throws Exception {
		ADBrixManager.startSession(game);
		await(() -> ADBrixTracer.schedule != null);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return (T) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			T found = find(((ViewGroup) view).getChildAt(i), type);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static View text(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found.isEmpty() ? null : found.get(0);
	}

	@Test
	public void startSessionAsksReferralFetchesScheduleAndRecordsSessionStart() throws Exception {
		ADBrixManager.retention("before_start");
		ADBrixManager.startSession(game);
		await(() -> ADBrixTracer.schedule != null && requests("/v1/conversion/GetReferral").size() == 1);
		assertEquals(1, ADBrixTracer.schedule.getSchedule().getEngagements().size());
		assertTrue(pending(), pending().contains("_session_start"));
		assertTrue(pending(), pending().contains("_ret_before_start"));
	}

	@Test
	public void endSessionSendsTheSessionAndRecordsItsLength() throws Exception {
		ADBrixManager.startSession(game);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		ADBrixManager.endSession();
		await(() -> requests("/v1/tracking").size() == 1);
		assertTrue(requests("/v1/tracking").get(0).contains("\"activity\":\"start\""));
		assertTrue(pendingRecord("_session_end").contains("\"param\":\"5"));
	}

	@Test
	public void activitiesAreRecordedUnderTheirGroups() throws Exception {
		ADBrixManager.startSession(game);
		ADBrixManager.retention("lobby", "2");
		ADBrixManager.viral("invite");
		ADBrixManager.custom("shop");
		ADBrixManager.custom("guild", "join", "g7");
		ADBrixManager.error("AB_Test", "detail");
		ADBrixManager.buy("gem_100");
		await(() -> requests("/v1/tracking").size() == 1);
		String sent = requests("/v1/tracking").get(0);
		for (String record : new String[] { "\"group\":\"ret\",\"activity\":\"lobby\",\"param\":\"2\"",
				"\"group\":\"viral\",\"activity\":\"invite\"", "\"group\":\"custom\",\"activity\":\"shop\"",
				"\"group\":\"guild\",\"activity\":\"join\",\"param\":\"g7\"",
				"\"group\":\"error\",\"activity\":\"AB_Test\",\"param\":\"detail\"",
				"\"group\":\"buy\",\"activity\":\"gem_100\"" }) {
			assertTrue(record, sent.contains(record));
		}
	}

	@Test
	public void demographicsAreSentAtSessionEnd() throws Exception {
		ADBrixManager.startSession(game);
		ADBrixManager.setAge(31);
		ADBrixManager.setGender(ADBrixManager.Gender.FEMALE);
		ADBrixManager.setUserId("player-7");
		ADBrixManager.setDemographic("level", "12");
		ADBrixManager.endSession();
		await(() -> requests("/v1/tracking/SetUserDemographic").size() == 1
				&& game.getSharedPreferences("demoForTracking", Context.MODE_PRIVATE).getAll().isEmpty());
		String sent = requests("/v1/tracking/SetUserDemographic").get(0);
		for (String demo : new String[] { "\"age\",\"demo_value\":\"31\"", "\"gender\",\"demo_value\":\"1\"",
				"\"userId\",\"demo_value\":\"player-7\"", "\"level\",\"demo_value\":\"12\"" }) {
			assertTrue(sent, sent.contains("{\"demo_key\":" + demo + "}"));
		}
	}

	@Test
	public void flushSendsWhatIsPending() throws Exception {
		ADBrixManager.startSession(game);
		ADBrixManager.retention("lobby");
		ADBrixManager.flush();
		await(() -> requests("/v1/tracking").size() == 1);
		assertTrue(requests("/v1/tracking").get(0).contains("\"activity\":\"lobby\""));
		assertEquals("[]", pending());
	}

	@Test
	public void installReferrerStoresReferralKeyAndChannel() throws Exception {
		ADBrixManager.startSession(game);
		await(() -> requests("/v1/conversion/GetReferral").size() == 1);
		ATRequestParameter parameter = ATRequestParameter.getATRequestParameter(game);
		assertEquals(-1, parameter.getReferralKey());
		game.sendBroadcast(new Intent(INSTALL_REFERRER).setPackage(game.getPackageName())
				.putExtra("referrer", "utm_source=tower&utm_campaign=1001"));
		await(() -> parameter.getReferralKey() > 0);
		assertEquals(1, parameter.getChannelType());
		assertTrue(requests("/v1/conversion/GetReferral").get(1).contains("\"referrer\":\"utm_source=tower&utm_campaign=1001\""));
	}

	@Test
	public void scheduledEngagementIsCompletedWithItsToast() throws Exception {
		startWithSchedule();
		ADBrixManager.retention("stage10");
		await(() -> ATRequestParameter.getATRequestParameter(game).getConversionCache() != null);
		assertEquals("[102]", ATRequestParameter.getATRequestParameter(game).getConversionCache().toString());
		assertTrue(requests("/v1/Campaign/Complete").get(0).contains("\"complete_conversions\":[102]"));
		assertEquals("Mission complete: stage 10 reached", ShadowToast.getTextOfLatestToast());
		ADBrixManager.retention("stage10");
		ADBrixManager.flush();
		await(() -> requests("/v1/tracking").size() == 1);
		assertEquals(1, requests("/v1/Campaign/Complete").size());
	}

	@Test
	public void showADOpensTheSpacesPromotionAndRecordsItsImpression() throws Exception {
		startWithSchedule();
		ADBrixManager.showAD("main_menu", game);
		Intent shown = shadowOf(game).getNextStartedActivity();
		assertEquals(PromotionDialogActivity.class.getName(), shown.getComponent().getClassName());
		PromotionDialogActivity dialog = Robolectric.buildActivity(PromotionDialogActivity.class, shown).setup().get();
		ViewPager slides = find(dialog.getWindow().getDecorView(), ViewPager.class);
		assertEquals(2, slides.getAdapter().getCount());
		assertEquals(1, ((ViewGroup) find(dialog.getWindow().getDecorView(), HorizontalScrollView.class).getChildAt(0)).getChildCount());
		await(() -> find(slides, ImageView.class).getDrawable() != null);
		ArrayList<View> close = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(close, "close", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		close.get(0).performClick();
		assertTrue(dialog.isFinishing());
		ADBrixManager.flush();
		await(() -> requests("/v1/tracking").size() == 1);
		assertTrue(requests("/v1/tracking").get(0).contains("\"campaign_key\":1001,\"resource_key\":11,\"space_key\":\"main_menu\""));
	}

	@Test
	public void activitiesFlushAtOnceForFteAndBuyElseAtTen() throws Exception {
		ADBrixManager.startSession(game);
		for (int i = 1; i <= 8; i++) {
			ADBrixManager.retention("room" + i);
		}
		assertEquals(9, TrackingParamDAO.getActivityCount(game));
		assertEquals(0, requests("/v1/tracking").size());
		ADBrixManager.retention("room9");
		await(() -> requests("/v1/tracking").size() == 1);
		assertTrue(requests("/v1/tracking").get(0).contains("\"activity\":\"room9\""));
		ADBrixManager.firstTimeExperience("tutorial");
		await(() -> requests("/v1/tracking").size() == 2);
		ADBrixManager.buy("gem_100");
		await(() -> requests("/v1/tracking").size() == 3);
	}

	@Test
	public void sessionContinuesWithinSixtySeconds() throws Exception {
		ADBrixManager.startSession(game);
		ADBrixManager.endSession();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		ADBrixManager.startSession(game);
		assertFalse(pending(), pending().contains("_session_start"));
		ADBrixManager.endSession();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		ADBrixManager.startSession(game);
		assertTrue(pending(), pending().contains("_session_start"));
	}

	@Test
	public void referralIsAskedOnlyWhileTheKeyIsMinusOne() throws Exception {
		ADBrixManager.startSession(game);
		await(() -> requests("/v1/conversion/GetReferral").size() == 1);
		ADBrixManager.endSession();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		ADBrixManager.startSession(game);
		await(() -> requests("/v1/conversion/GetReferral").size() == 2);
		new ADBrixReceiver().onReceive(game, new Intent(INSTALL_REFERRER).putExtra("referrer", "utm_source=tower"));
		await(() -> ATRequestParameter.getATRequestParameter(game).getReferralKey() > 0);
		ADBrixManager.endSession();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		ADBrixManager.startSession(game);
		new ADBrixReceiver().onReceive(game, new Intent(INSTALL_REFERRER).putExtra("referrer", "utm_source=tower"));
		trackAndWait();
		assertEquals(3, requests("/v1/conversion/GetReferral").size());
	}

	@Test
	public void failedCompletionIsRetriedUntilThreeTries() throws Exception {
		// 102 is the schedule's engagement, which the server accepts; it knows no 999.
		ConversionDAOForRetryCompletion retries = ConversionDAOForRetryCompletion.getDAO(game);
		retries.updateOrInsertConversionForRetry(999);
		retries.updateOrInsertConversionForRetry(102);
		ADBrixManager.startSession(game);
		await(() -> retries.getRetryConversions().size() == 1 && retries.getRetryConversions().get(0).getRetryCount() == 2);
		assertEquals("[102]", ATRequestParameter.getATRequestParameter(game).getConversionCache().toString());
		ADBrixManager.endSession();
		ADBrixManager.startSession(game);
		await(() -> retries.getRetryConversions().get(0).getRetryCount() == 3);
		ADBrixManager.endSession();
		ADBrixManager.startSession(game);
		assertTrue(retries.getRetryConversions().isEmpty());
		trackAndWait();
		assertEquals(2, requests("/v1/Campaign/Complete").toString().split("999").length - 1);
	}

	@Test
	public void completionThatCannotReachTheServerIsCompletedOnceItIsBack() throws Exception {
		startWithSchedule();
		ADBrixTracer tracer = ADBrixManager.getTracer(game);
		Field url = ADBrixTracer.class.getDeclaredField("COMPLETE_CPE_REQUEST_URL_FOR_ADBrix");
		url.setAccessible(true);
		Object reachable = url.get(tracer);
		// Nothing listens on port 1, so the completion cannot reach the server.
		url.set(tracer, "http://api.tracker.example:1/v1/Campaign/Complete");
		ADBrixManager.retention("stage10");
		await(() -> !ConversionDAOForRetryCompletion.getDAO(game).getRetryConversions().isEmpty());
		url.set(tracer, reachable);
		ADBrixManager.endSession();
		ADBrixManager.startSession(game);
		await(() -> ATRequestParameter.getATRequestParameter(game).getConversionCache() != null
				&& requests("/v1/tracking").size() == 1);
		assertTrue(requests("/v1/tracking").get(0).contains("\"activity\":\"stage10\""));
	}

	@Test
	public void nothingIsLostWhenTheServerAnswersResultFalse() throws Exception {
		startWithSchedule();
		ATRequestParameter.getATRequestParameter(game).setHashkey("not-the-hash-key");
		int refused = AdTrackerApi.decoded().size();
		ADBrixManager.retention("lobby");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		ADBrixManager.retention("lobby");
		ADBrixManager.buy("gem_100");
		await(() -> AdTrackerApi.decoded().subList(refused, AdTrackerApi.decoded().size()).contains("/v1/tracking null")
				&& pending().contains("_buy_gem_100"));
		assertTrue(pending(), pending().contains("_session_start"));
		assertEquals(pending(), 3, pending().split("_ret_lobby").length);
	}

	@Test
	public void nothingIsLostWhenTheServerAnswersAnErrorPage() throws Exception {
		ADBrixManager.startSession(game);
		Field url = ADBrixTracer.class.getDeclaredField("TRACKING_REQUEST_URL_FOR_ADBrix");
		url.setAccessible(true);
		url.set(ADBrixManager.getTracer(game), "http://api.tracker.example/v1/no-such-page");
		ADBrixManager.buy("gem_100");
		await(() -> pending().contains("_buy_gem_100"));
		assertTrue(pending(), pending().contains("_session_start"));
	}

	@Test
	public void mistypedMetaDataIsReportedWithoutEndlessRetries() throws Exception {
		shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).applicationInfo.metaData
				.putString("tracer_high_security", "yes");
		ADBrixManager.startSession(game);
		assertTrue(pending(), pending().contains("_error_AB_CreateTracerInstanceError"));
		assertNull(ADBrixManager.getTracer(game));
	}

	@Test
	public void participationProgressReachesTheListener() throws Exception {
		startWithSchedule();
		ADBrixManager.retention("stage10");
		await(() -> ATRequestParameter.getATRequestParameter(game).getConversionCache() != null);
		final List<ParticipationProgressResponseModel> answers = new ArrayList<ParticipationProgressResponseModel>();
		ADBrixManager.getTracer(game).getParticipationProgressForADBrix(ATRequestParameter.getATRequestParameter(game),
				game, "meldarex-game", 1001, OpenUDID_manager.getOpenUDID(game), answers::add);
		await(() -> answers.size() == 1);
		assertTrue(answers.get(0).isResult());
		assertEquals(102, answers.get(0).getData().get(0).getConversionKey());
	}

	@Test
	public void eventCompleteSetsCampaignListAndShowsProgress() throws Exception {
		ADBrixManager.startSession(game);
		ADBrixTracer tracer = ADBrixManager.getTracer(game);
		tracer.completeCallForADBrix(ATRequestParameter.getATRequestParameter(game), game, new ArrayList<String>(
				Arrays.asList(ATRequestParameter.convertActivityStringToJson("", "", "fte", "tutorial", null, "20250101120000"))));
		await(() -> tracer.getIsLiveCampaign() == 100);
		assertEquals("[tutorial]", tracer.getCompleteCampaignList().toString());
		assertNotNull(text(ShadowToast.getLatestToast().getView(), "Progress 50 % complete"));
	}

	@Test
	public void adPOPcornTrackingIsSentAsBase64Query() throws Exception {
		ADBrixManager.startSession(game);
		ADBrixManager.getTracer(game).tracking("cpi", ATStep.TUTORIAL, ATRequestParameter.getATRequestParameter(game), game);
		await(() -> requests("/adpopcorn/2/api/media/mediaservice.svc/Tracking").size() == 1);
		String sent = requests("/adpopcorn/2/api/media/mediaservice.svc/Tracking").get(0);
		assertTrue(sent, sent.contains("\"category\":\"cpi\"") && sent.contains("\"track_code\":\"tutorial\"")
				&& sent.contains("\"appkey\":\"meldarex-game\""));
	}

	@Test
	public void progressToastAndNotification() throws Exception {
		CPEProgressBarHandler.makeToastPopup(game, "Tower mission", "Step 3 of 4 done", 4, 3, 1000);
		View toast = ShadowToast.getLatestToast().getView();
		assertNotNull(text(toast, "Tower mission"));
		assertEquals(3, find(toast, ProgressBar.class).getProgress());
		assertNotNull(text(toast, "Progress 75 % complete"));
		CPEProgressBarHandler.setNotification(game, "Tower mission", "Reward ready");
		NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals("Reward ready", String.valueOf(shadowOf(notifications).getNotification(0).tickerText));
		assertTrue(shadowOf(shadowOf(notifications).getNotification(0).contentIntent).isImmutable());
	}

	@Test
	public void toastLogShowsOnlyWhileEnabled() {
		ATLogger.ToastLog("hidden", game);
		assertNull(ShadowToast.getLatestToast());
		ATLogger.EnableToastLog();
		try {
			ATLogger.ToastLog("shown", game);
			assertEquals("[ADV]:shown", ShadowToast.getTextOfLatestToast());
		} finally {
			ATLogger.DisableToastLog();
		}
	}

	@Test
	public void trackerThreadsLogTheirUncaughtExceptions() throws Exception {
		HttpThread thread = new HttpThread("http://api.tracker.example/", 1) {
			@Override
			protected HttpURLConnection open() {
				throw new IllegalStateException("tracker thread broke");
			}
		};
		thread.start();
		thread.join();
		assertTrue(ShadowLog.getLogsForTag("Android Plugin Exception").get(0).msg.contains("tracker thread broke"));
	}
}
