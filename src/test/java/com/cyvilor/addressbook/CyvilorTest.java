package com.cyvilor.addressbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.provider.ContactsContract;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvilor.addressbook.Cyvilor.EventListener.UserData;
import com.cyvilor.addressbook.push.AlertActivity;
import com.cyvilor.addressbook.push.CyvilorGCMIntentService;
import com.cyvilor.addressbook.push.LocalNotification;
import com.cyvilor.addressbook.push.Push;
import com.cyvilor.addressbook.push.Widget;
import com.android.internal.telephony.ISms;
import com.meldarex.external.AndroidNativeBridge;
import com.meldarex.external.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.StandInServer;

/** Jobs A1–A15: the game's calls through Cyvilor, the stand-in servers playing the game's servers. */
@RunWith(RobolectricTestRunner.class)
public class CyvilorTest {

	static final String GAME = "game7";

	final LinkedBlockingQueue<Object[]> events = new LinkedBlockingQueue<Object[]>();
	Application app;
	Activity game;

	/** Records every callback as { name, arguments... }. */
	final Cyvilor.EventListener listener = new Cyvilor.EventListener() {
		public void InitComplete(boolean bSuccess, UserData userData) { events.add(new Object[] { "InitComplete", bSuccess, userData }); }
		public void SMSResult(String to, boolean bSuccess) { events.add(new Object[] { "SMSResult", to, bSuccess }); }
		public void LMSResult(String to, boolean bSuccess) { events.add(new Object[] { "LMSResult", to, bSuccess }); }
		public void PushResult(String phone, boolean bSuccess) { events.add(new Object[] { "PushResult", phone, bSuccess }); }
		public void GameInfoResult(boolean bSuccess) { events.add(new Object[] { "GameInfoResult", bSuccess }); }
		public void AddressListResult(boolean bSuccess, List<UserData> list) { events.add(new Object[] { "AddressListResult", bSuccess, list }); }
		public void SetPushBlockResult(boolean bBlockPush) { events.add(new Object[] { "SetPushBlockResult", bBlockPush }); }
		public void RegistMyPushIdResult(boolean bPush, String pushId) { events.add(new Object[] { "RegistMyPushIdResult", bPush, pushId }); }
		public void GetMyPushIdResult(boolean bPush, String pushId) { events.add(new Object[] { "GetMyPushIdResult", bPush, pushId }); }
	};

	@Before
	public void start() throws IOException {
		StandInServer.start();
		app = RuntimeEnvironment.getApplication();
		// The device knows the game's signature, which the login system reads as the game starts.
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("3082") };
		game = Robolectric.buildActivity(AndroidNativeBridge.class).setup().get();
		// The device: a home screen, which is the top task unless a test puts the game on top.
		Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
		ResolveInfo launcher = new ResolveInfo();
		launcher.activityInfo = new ActivityInfo();
		launcher.activityInfo.packageName = "com.example.home";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(home, launcher);
		topTask("com.example.home");
	}

	@After
	public void testModeOff() {
		LocalNotification.TestMode = LocalNotification.ETestMode.NONE;
	}

	void topTask(String packageName) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(packageName, packageName + ".Main");
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The game starts on a phone with this number. */
	void sync(String phoneNumber) {
		shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number(phoneNumber);
		Cyvilor.Sync(game, GAME, false, listener);
	}

	/** Waits for the next callback, running the main looper and the services the system starts meanwhile. */
	Object[] next(String name) throws InterruptedException {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Intent started; (started = shadowOf(app).getNextStartedService()) != null;) {
				Robolectric.buildService(CyvilorGCMIntentService.class, started).create().startCommand(0, 1);
			}
			Object[] event = events.poll(50, TimeUnit.MILLISECONDS);
			if (event != null) {
				assertEquals(name, event[0]);
				return event;
			}
		}
		throw new AssertionError("no " + name);
	}

	/** The last request the stand-in servers received that starts so. */
	static String received(String start) {
		String last = null;
		for (String line : StandInServer.received()) {
			last = line.startsWith(start) ? line : last;
		}
		assertNotNull("no " + start, last);
		return last;
	}

	UserData syncMe(String phoneNumber) throws InterruptedException {
		sync(phoneNumber);
		Cyvilor.SyncMe();
		Object[] event = next("InitComplete");
		assertEquals(true, event[1]);
		return (UserData) event[2];
	}

	String registPushId() throws InterruptedException {
		Cyvilor.SyncRegistMyPushId();
		Object[] event = next("RegistMyPushIdResult");
		assertEquals(true, event[1]);
		return (String) event[2];
	}

	@Test
	public void syncMeRegistersThisGame() throws Exception {
		UserData me = syncMe("01070000001");
		assertEquals("01070000001", me.phoneNumber);
		assertEquals(GAME, me.gameList);
		assertTrue(me.thisGameUser);
	}

	@Test
	public void aDeviceWithoutItsOwnNumberIsNotRegistered() throws Exception {
		sync(null);
		Cyvilor.SyncMe();
		assertEquals(false, next("InitComplete")[1]);
	}

	@Test
	public void callsBeforeSyncDoNothing() throws Exception {
		Cyvilor.core = null;
		Cyvilor.SyncMe();
		Cyvilor.SyncSendSMS("01070000002", "hi");
		assertNull(Cyvilor.CyvilorCode());
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.isEmpty());
	}

	@Test
	public void gameInfoIsStoredAndComesBackWithSyncMe() throws Exception {
		syncMe("01070000003");
		byte[] info = { 1, 2, 3, (byte) 200 };
		Cyvilor.SyncGameInfo(info);
		assertEquals(true, next("GameInfoResult")[1]);
		assertArrayEquals(info, syncMe("01070000003").gameInfoBinaray);
	}

	@Test
	public void gameInfoThePacketCannotCarryFails() throws Exception {
		syncMe("01070000019");
		Cyvilor.SyncGameInfo(new byte[300]);
		assertEquals(false, next("GameInfoResult")[1]);
	}

	@Test
	public void errorReplyForAnUnknownNumberFails() throws Exception {
		sync("01070000004");
		Cyvilor.SyncGameInfo(new byte[] { 1 });
		assertEquals(false, next("GameInfoResult")[1]);
		Cyvilor.SyncGetMyPushId();
		Object[] event = next("GetMyPushIdResult");
		assertEquals(false, event[1]);
		assertEquals("", event[2]);
		Cyvilor.SyncSendPush("01079999999", "hi");
		assertArrayEquals(new Object[] { "PushResult", "01079999999", false }, next("PushResult"));
	}

	@Test
	public void pushIdIsRegisteredAndReadBack() throws Exception {
		syncMe("01070000005");
		String pushId = registPushId();
		assertTrue(pushId.length() > 80);
		assertTrue(received("POST push.service.example/push/GcmReg.php").contains("PushID=" + pushId));
		Cyvilor.SyncGetMyPushId();
		assertArrayEquals(new Object[] { "GetMyPushIdResult", true, pushId }, next("GetMyPushIdResult"));
	}

	@Test
	public void pushBlockClearsAndRestoresThePushId() throws Exception {
		syncMe("01070000006");
		String pushId = registPushId();
		Cyvilor.SyncSetPushBlock(true);
		assertEquals(true, next("SetPushBlockResult")[1]);
		Cyvilor.SyncGetMyPushId();
		assertArrayEquals(new Object[] { "GetMyPushIdResult", false, "" }, next("GetMyPushIdResult"));
		Cyvilor.SyncSetPushBlock(false);
		assertEquals(false, next("SetPushBlockResult")[1]);
		Cyvilor.SyncGetMyPushId();
		assertArrayEquals(new Object[] { "GetMyPushIdResult", true, pushId }, next("GetMyPushIdResult"));
	}

	@Test
	public void syncMeTellsThatPushesAreBlocked() throws Exception {
		syncMe("01070000020");
		registPushId();
		Cyvilor.SyncSetPushBlock(true);
		next("SetPushBlockResult");
		assertTrue(syncMe("01070000020").blockPush);
	}

	/** The phone's contacts. */
	public static class Contacts extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(projection);
			cursor.addRow(new Object[] { "Friend", "01070000008" });
			cursor.addRow(new Object[] { "Stranger", "01079999998" });
			return cursor;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues values) { return null; }
		public int delete(Uri uri, String selection, String[] args) { return 0; }
		public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void addressListTellsPlayersAndPushIds() throws Exception {
		syncMe("01070000008");
		registPushId();
		syncMe("01070000007");
		ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
		Cyvilor.SyncAddress();
		Object[] event = next("AddressListResult");
		assertEquals(true, event[1]);
		@SuppressWarnings("unchecked")
		List<UserData> list = (List<UserData>) event[2];
		assertEquals("Friend", list.get(0).name);
		assertTrue(list.get(0).thisGameUser);
		assertFalse(list.get(0).blockPush);
		assertEquals("01079999998", list.get(1).phoneNumber);
		assertFalse(list.get(1).thisGameUser);
		assertTrue(list.get(1).blockPush);
	}

	@Test
	public void sendPushPostsToTheFriendsPushId() throws Exception {
		syncMe("01070000009");
		String pushId = registPushId();
		syncMe("01070000010");
		Cyvilor.SyncSendPush("01070000009", "come play");
		assertArrayEquals(new Object[] { "PushResult", "01070000009", true }, next("PushResult"));
		String post = received("POST push.service.example/push/public/GcmSendMsg.php");
		assertTrue(post.contains("Msg=come+play") && post.contains("PushID=" + pushId) && post.contains("Flag=0"));
	}

	/** The sent intent of the SMS the device's SMS service was given last, once it is given one. */
	PendingIntent sentSms() throws InterruptedException {
		for (int i = 0; i < 100 && shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		PendingIntent sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getSentIntent();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
		return sent;
	}

	@Test
	public void smsIsSentAndItsSentBroadcastReported() throws Exception {
		sync("01070000011");
		Cyvilor.SyncSendSMS("01070000012", "hello");
		PendingIntent sent = sentSms();
		// A second SMS goes out before the first one's sent broadcast comes.
		Cyvilor.SyncSendSMS("01070000023", "hello");
		PendingIntent second = sentSms();
		sent.send(app, Activity.RESULT_OK, null);
		assertArrayEquals(new Object[] { "SMSResult", "01070000012", true }, next("SMSResult"));
		second.send(app, SmsManager.RESULT_ERROR_GENERIC_FAILURE, null);
		assertArrayEquals(new Object[] { "SMSResult", "01070000023", false }, next("SMSResult"));
	}

	@Test
	public void smsWithNoSentBroadcastFailsOnceAfterFifteenSeconds() throws Exception {
		sync("01070000024");
		Cyvilor.SyncSendSMS("01070000025", "hello");
		PendingIntent sent = sentSms();
		assertArrayEquals(new Object[] { "SMSResult", "01070000025", false }, events.poll(20, TimeUnit.SECONDS));
		sent.send(app, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(events.isEmpty());
	}

	@Test
	public void emptySmsInputFails() throws Exception {
		sync("01070000013");
		Cyvilor.SyncSendSMS("", "hello");
		assertArrayEquals(new Object[] { "SMSResult", "", false }, next("SMSResult"));
		Cyvilor.SyncSendLMS("01070000012", "");
		assertArrayEquals(new Object[] { "LMSResult", "01070000012", false }, next("LMSResult"));
	}

	/** Sends a long text as LMS, whose two parts come through, the second with this result; returns the LMSResult. */
	Object[] lmsResult(String to, int secondPart) throws Exception {
		// The device's SMS service, which splits long text.
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			public IBinder asBinder() { return new Binder(); }
		});
		char[] text = new char[300];
		Arrays.fill(text, 'a');
		Cyvilor.SyncSendLMS(to, new String(text));
		ShadowSmsManager.TextMultipartParams params = null;
		for (int i = 0; i < 100 && params == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
			params = shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
		}
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		assertEquals(2, params.getParts().size());
		params.getSentIntents().get(0).send(app, Activity.RESULT_OK, null);
		shadowOf(Looper.getMainLooper()).idle();
		params.getSentIntents().get(1).send(app, secondPart, null);
		return next("LMSResult");
	}

	@Test
	public void lmsGoesOutInPartsAndItsSentBroadcastReported() throws Exception {
		sync("01070000014");
		assertArrayEquals(new Object[] { "LMSResult", "01070000015", true }, lmsResult("01070000015", Activity.RESULT_OK));
		// A failed part fails the whole text.
		assertArrayEquals(new Object[] { "LMSResult", "01070000015", false },
				lmsResult("01070000015", SmsManager.RESULT_ERROR_GENERIC_FAILURE));
	}

	@Test
	public void cyvilorCodeIsTheDeviceId() {
		sync("01070000016");
		String code = Cyvilor.CyvilorCode();
		assertEquals(36, code.length());
		assertEquals(code, Cyvilor.CyvilorCode());
	}

	/** The alarm the game set, once it is set. */
	ShadowAlarmManager.ScheduledAlarm alarm() throws InterruptedException {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		for (int i = 0; i < 100 && alarms.peekNextScheduledAlarm() == null; i++) {
			Thread.sleep(20);
		}
		return alarms.getNextScheduledAlarm();
	}

	@Test
	public void localNotificationFiresOnlyWhenTheGameIsNotInFront() throws Exception {
		sync("01070000017");
		long now = System.currentTimeMillis();
		Cyvilor.StartLocalNotification(7, 60, "come back");
		ShadowAlarmManager.ScheduledAlarm alarm = alarm();
		assertTrue(Math.abs(alarm.triggerAtTime - now - 60000) < 5000);
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		topTask(app.getPackageName());
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(notifications).getNotification(-1));

		topTask("com.example.home");
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf(notifications).getNotification(-1);
		TextView msg = (TextView) notification.contentView.apply(app, null).findViewById(R.id.noti_msg);
		assertEquals("come back", msg.getText().toString());
		assertEquals(AndroidNativeBridge.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

		Cyvilor.StartLocalNotification(8, 60, "later");
		alarm();
		Cyvilor.CancelLocalNotification(8);
		for (int i = 0; i < 100 && shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm() != null; i++) {
			Thread.sleep(20);
		}
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
	}

	@Test
	public void localNotificationStartedAgainShowsItsNewText() throws Exception {
		sync("01070000021");
		Cyvilor.StartLocalNotification(32, 3600, "Daily bonus");
		alarm();
		Cyvilor.StartLocalNotification(32, 60, "Bonus doubled today!");
		alarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(-1);
		TextView msg = (TextView) notification.contentView.apply(app, null).findViewById(R.id.noti_msg);
		assertEquals("Bonus doubled today!", msg.getText().toString());
	}

	@Test
	public void alarmAndPushNotifyWhenNoTaskOfTheGameRuns() throws Exception {
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.<ActivityManager.RunningTaskInfo>emptyList());
		sync("01070000022");
		Cyvilor.StartLocalNotification(10, 60, "come back");
		alarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		push("Msg", "your turn", "Flag", "0", "NotiID", "4");
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(notifications).getNotification(-1));
		assertNotNull(shadowOf(notifications).getNotification(4 << 8));
	}

	/** GCM delivers a push message to the device. */
	void push(String... extras) throws InterruptedException {
		Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName());
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedService();
		CyvilorGCMIntentService service = Robolectric.buildService(CyvilorGCMIntentService.class, started).create().startCommand(0, 1).get();
		for (int i = 0; i < 300 && !shadowOf(service).isStoppedBySelf(); i++) {
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pushMessagesShowToastAndNotification() throws Exception {
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		push("Msg", "your turn", "Flag", "0", "NotiID", "3");
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals("your turn", ShadowToast.getTextOfLatestToast());
		Notification run = shadowOf(notifications).getNotification(3 << 8);
		assertEquals(AndroidNativeBridge.class.getName(), shadowOf(run.contentIntent).getSavedIntent().getComponent().getClassName());

		push("Msg", "news", "Flag", "1", "NotiID", "3", "URL", "http://push.service.example/news");
		Notification url = shadowOf(notifications).getNotification((3 << 8) | 1);
		assertEquals("http://push.service.example/news", shadowOf(url.contentIntent).getSavedIntent().getDataString());

		// The stand-in picture host serves the banner image; no server answers an image for localhost.
		push("Msg", "sale", "Flag", "4", "NotiID", "3", "URLIcon", "http://profile.example/banner.png", "BannerType", "2", "URL", "x");
		assertNotNull(shadowOf(notifications).getNotification((3 << 8) | 4));
		push("Msg", "sale", "Flag", "4", "NotiID", "5", "URLIcon", "http://localhost/banner.png");
		assertNull(shadowOf(notifications).getNotification((5 << 8) | 4));
	}

	@Test
	public void bannerOfAnUnknownTypeIsShown() throws Exception {
		push("Msg", "sale", "Flag", "4", "NotiID", "6", "URLIcon", "http://profile.example/banner.png", "BannerType", "3", "URL", "http://push.service.example/sale");
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification((6 << 8) | 4));
	}

	@Test
	public void alertDialogOpensTheGame() throws Exception {
		// The device's notification sound.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)),
				new ShadowMediaPlayer.MediaInfo(100, 0));
		LocalNotification.TestMode = LocalNotification.ETestMode.ALERT;
		sync("01070000018");
		Cyvilor.StartLocalNotification(9, 1, "gift");
		alarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		Intent dialog = shadowOf(app).getNextStartedActivity();
		assertEquals(AlertActivity.class.getName(), dialog.getComponent().getClassName());
		AlertActivity alert = Robolectric.buildActivity(AlertActivity.class, dialog).setup().get();
		assertEquals("gift", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AndroidNativeBridge.class.getName(), shadowOf(alert).getNextStartedActivity().getComponent().getClassName());
		assertTrue(alert.isFinishing());
	}

	@Test
	public void widgetShowsItsLayout() throws Exception {
		ActivityInfo receiver = app.getPackageManager().getReceiverInfo(new ComponentName(app, Widget.class), PackageManager.GET_META_DATA);
		assertEquals(R.xml.widget_provider, receiver.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
		int id = shadowOf(AppWidgetManager.getInstance(app)).createWidget(Widget.class, R.layout.widget_layout);
		assertTrue(shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id) instanceof ImageView);
	}

	@Test
	public void pushCallsReachThePushServer() throws Exception {
		char[] id = new char[100];
		Arrays.fill(id, 'g');
		String androidId = new String(id);
		Push.Regist("02:00:00:00:00:00", "app", "kr", "android", GAME, androidId, "code");
		assertTrue(received("POST push.service.example/push/GcmReg.php").contains("PushID=" + androidId));
		Push.Post(GAME, "0", "hi", "Title", androidId, 3);
		assertTrue(received("POST push.service.example/push/public/GcmSendMsg.php").contains("Title=Title&PushID=" + androidId + "&Badge=3"));
		Push.PostMulty(GAME, "1", "hi all", null, "apn1,apn2", null, false);
		assertTrue(received("POST push.service.example/push/public/ApnSendMsgGroup.php").contains("PushID=apn1%2Capn2"));
	}
}
