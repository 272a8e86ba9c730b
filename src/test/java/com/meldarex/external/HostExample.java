package com.meldarex.external;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Plays the Unity scripts' part: launches the game's activity under Robolectric, calls the
 * plug-ins as the scripts would and prints what comes back.
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {

	@Test
	public void run() throws Exception {
		Robolectric.buildActivity(AndroidNativeBridge.class).setup();
		System.out.println("AndroidNativeBridge started");

		NaverPayActivity.mStrProductID = "gem_100";
		NaverPayActivity.mPrice = 1100;
		NaverPayActivity.mStrAuthid = "player-1";
		System.out.println("Naver purchase: " + purchase(NaverPayActivity.class));

		OllehPayActivity.mStrProductID = "gem_100";
		System.out.println("Olleh purchase: " + purchase(OllehPayActivity.class));
	}

	private static String purchase(Class<? extends Activity> activity) throws InterruptedException {
		int before = UnityPlayer.getMessages().size();
		Robolectric.buildActivity(activity).setup();
		for (int i = 0; i < 200 && UnityPlayer.getMessages().size() == before; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return UnityPlayer.getMessages().size() > before ? UnityPlayer.getMessages().get(before) : "(no answer)";
	}
}
