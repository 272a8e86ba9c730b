package com.telsalin.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.campmobile.android.bandsdk.BandManager;
import com.facebook.Session;
import com.meldarex.external.AndroidNativeBridge;
import com.telsalin.login.channel.AndroidBand;
import com.telsalin.login.channel.AndroidFacebook;
import com.telsalin.login.channel.AndroidGooglePlus;
import com.telsalin.login.channel.AndroidKakao;
import com.telsalin.login.channel.AndroidNaver;
import com.telsalin.login.channel.FacebookUserInfo;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.StandInServer;
import standin.sdk.SignInActivity;

/**
 * Runs the game's activity with the login system as the game does (stand-in servers up, the
 * device granting the game's permissions) and plays its user: taps on the overlay, answers to the
 * sign-in screen. Listener calls are recorded as "name(arg, ...)". As a rule, it launches the
 * activity before each test and ends it after.
 */
class LoginTesting extends ExternalResource {
	final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	ActivityController<AndroidNativeBridge> controller;
	AndroidNativeBridge bridge;

	@Override
	protected void before() throws Exception {
		launch();
	}

	@Override
	protected void after() {
		close();
	}

	void launch() throws Exception {
		events.clear();
		StandInServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("3082") };
		// What earlier tests of this run left in the process.
		Session.setActiveSession(null);
		CyvilorLoginSystemProperty.mSenderId = null;
		CyvilorLoginSystem.mIsRequestFacebookInvite = false;
		DebugLayout.setComponentMode(false);
		for (Class<?> channel : new Class<?>[] { AndroidGooglePlus.class, AndroidNaver.class, AndroidKakao.class, AndroidBand.class }) {
			set(channel, "mSingleton", null);
		}
		set(AndroidGooglePlus.class, "mHelper", null);
		set(AndroidKakao.class, "mKakao", null);
		set(AndroidBand.class, "mBandWritePostManager", null);
		set(AndroidBand.class, "mBandSendMessageManager", null);
		set(BandManager.class, "sInstance", null);
		controller = Robolectric.buildActivity(AndroidNativeBridge.class).setup();
		bridge = controller.get();
		CyvilorLoginSystem.setListener(recorder(CyvilorLoginSystem.Listener.class));
		AndroidFacebook.setListener(recorder(AndroidFacebook.Listener.class));
		idle();
	}

	/** Ends the activity, as the game does when it closes. */
	void close() {
		if (!bridge.isDestroyed()) {
			controller.pause().stop().destroy();
			idle();
		}
	}

	/** Sets a static field, as a new process of the game would find it. */
	static void set(Class<?> owner, String name, Object value) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}

	<T> T recorder(Class<T> listener) {
		return listener.cast(Proxy.newProxyInstance(listener.getClassLoader(), new Class<?>[] { listener },
				new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				StringBuilder event = new StringBuilder(method.getName()).append('(');
				for (int i = 0; args != null && i < args.length; i++) {
					event.append(i > 0 ? ", " : "").append(text(args[i]));
				}
				events.add(event.append(')').toString());
				return null;
			}
		}));
	}

	private static String text(Object value) {
		if (value instanceof Object[]) {
			StringBuilder text = new StringBuilder("[");
			for (Object element : (Object[]) value) {
				text.append(text.length() > 1 ? " " : "").append(text(element));
			}
			return text.append(']').toString();
		}
		return value instanceof FacebookUserInfo ? ((FacebookUserInfo) value).GetUserId() : String.valueOf(value);
	}

	void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the UI thread, while workers answer, until the condition holds (at most 10 s); returns whether it does. */
	boolean until(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 500 && !condition.call(); i++) {
			idle();
			Thread.sleep(20);
		}
		return condition.call();
	}

	/** Waits until the event has been recorded. */
	void await(String event) throws Exception {
		boolean recorded = until(() -> events.contains(event));
		assertTrue("no " + event + " in " + events, recorded);
	}

	/** Waits for a failed login of the channel, after which the login list must show again. */
	void awaitListAgain(int type) throws Exception {
		await("onLoginResult(" + type + ", false)");
		assertTrue(CyvilorLoginSystem.isCyvilorUiLayoutVisible());
		assertEquals(1, CyvilorLoginSystem.getState());
	}

	/** Waits until an event starting so has been recorded; returns it. */
	String awaitStart(String start) throws Exception {
		boolean recorded = until(() -> first(events, start) != null);
		assertTrue("no " + start + " in " + events, recorded);
		return first(events, start);
	}

	/** Waits until the stand-in servers have received a request starting so. */
	void awaitRequest(String start) throws Exception {
		boolean received = until(() -> first(StandInServer.received(), start) != null);
		assertTrue("no request " + start + " in " + StandInServer.received(), received);
	}

	private static String first(List<String> lines, String start) {
		for (String line : new ArrayList<String>(lines)) {
			if (line.startsWith(start)) {
				return line;
			}
		}
		return null;
	}

	/** Taps the overlay at a point of its design screen (720x1280 upright, 1280x720 wide). */
	void tap(int x, int y) {
		CyvilorLoginSystemUiView view = CyvilorLoginSystem.mCyvilorLoginSystemUiView;
		float deviceX = (x + 0.5f) * view.mWidth / view.mScreenWidth;
		float deviceY = (y + 0.5f) * view.mHeight / view.mScreenHeight;
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, deviceX, deviceY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, deviceX, deviceY, 0));
		idle();
	}

	/** Answers the sign-in screen that the login system started: signs in, or cancels. Returns its request code. */
	int signIn(boolean ok) {
		idle();
		ShadowActivity.IntentForResult screen = shadowOf(bridge).getNextStartedActivityForResult();
		Activity signIn = Robolectric.buildActivity(SignInActivity.class, screen.intent).setup().get();
		signIn.findViewById(ok ? android.R.id.button1 : android.R.id.button2).performClick();
		shadowOf(bridge).receiveResult(screen.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
		idle();
		return screen.requestCode;
	}

	/** Calls the login system from the game's own thread, as the engine's scripts do. */
	void fromGameThread(final Runnable call) throws Throwable {
		final Throwable[] thrown = new Throwable[1];
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					call.run();
				} catch (Throwable t) {
					thrown[0] = t;
				}
			}
		});
		thread.start();
		thread.join();
		if (thrown[0] != null) {
			throw thrown[0];
		}
	}
}
