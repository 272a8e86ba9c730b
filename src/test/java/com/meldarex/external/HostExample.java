package com.meldarex.external;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.KeyEvent;

import com.telsalin.login.CyvilorLoginSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;

import standin.StandInServer;

/**
 * Plays the Unity scripts' part: launches the game's activity under Robolectric, calls the
 * plug-ins as the scripts would and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		StandInServer.start();
		// A device grants the game its permissions and knows its signature.
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
				new Signature[] { new Signature("3082") };
		AndroidNativeBridge game = Robolectric.buildActivity(AndroidNativeBridge.class).setup().get();
		System.out.println("AndroidNativeBridge started");

		CyvilorLoginSystem.setListener((CyvilorLoginSystem.Listener) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { CyvilorLoginSystem.Listener.class }, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				System.out.println("Login listener: " + method.getName() + Arrays.toString(args));
				return null;
			}
		}));
		CyvilorLoginSystem.setCyvilorUiLayout();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Login overlay shown: " + CyvilorLoginSystem.isCyvilorUiLayoutVisible()
				+ ", screen " + CyvilorLoginSystem.getState() + " (0 agreement, 1 login list)");
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();

		NaverPayActivity.mStrProductID = "gem_100";
		NaverPayActivity.mPrice = 1100;
		NaverPayActivity.mStrAuthid = "player-1";
		System.out.println("Naver purchase: " + PaymentActivitiesTest.purchase(NaverPayActivity.class));

		OllehPayActivity.mStrProductID = "gem_100";
		System.out.println("Olleh purchase: " + PaymentActivitiesTest.purchase(OllehPayActivity.class));
	}
}
