package com.meldarex.external;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Looper;
import android.util.Base64;

import com.kt.olleh.inapp.PaidOllehBilling;
import com.nhn.android.appstore.iap.payment.PaidNaverBilling;
import com.nhn.android.appstore.iap.util.AppstoreSecurity;
import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivitiesTest {

	@After
	public void unpaid() {
		PaidNaverBilling.set(null);
		PaidOllehBilling.set(false);
	}

	/** Starts the activity as the script does and waits for the message it sends to Unity. */
	static String purchase(Class<? extends Activity> activity) throws InterruptedException {
		int before = UnityPlayer.getMessages().size();
		Activity started = Robolectric.buildActivity(activity).setup().get();
		for (int i = 0; i < 200 && UnityPlayer.getMessages().size() == before; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		List<String> messages = UnityPlayer.getMessages();
		assertEquals(before + 1, messages.size());
		assertTrue(started.isFinishing());
		return messages.get(before);
	}

	@Test
	public void naverPurchaseUnpaidIsCancelled() throws Exception {
		NaverPayActivity.mStrProductID = "gem_100";
		NaverPayActivity.mPrice = 1100;
		NaverPayActivity.mStrAuthid = "user-1";
		assertEquals("JNaverIAP|OnPurchaseComplete|purchase cancel", purchase(NaverPayActivity.class));
	}

	@Test
	public void naverPurchasePaidReportsVerificationReceiptAndSignature() throws Exception {
		KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Signature signer = Signature.getInstance("SHA1withRSA");
		signer.initSign(keys.getPrivate());
		PaidNaverBilling.set(signer);
		NaverPayActivity.mStrProductID = "gem_100";
		NaverPayActivity.mPrice = 1100;

		String[] parts = purchase(NaverPayActivity.class).split("\\|");
		assertEquals("JNaverIAP", parts[0]);
		assertEquals("OnPurchaseComplete", parts[1]);
		String receipt = parts[3];
		String signature = parts[4];
		assertTrue(receipt.contains("gem_100"));
		assertEquals("gem_100", parts[5]);
		// Signed by a key that is not the app's Naver key: the activity's own check says false ...
		assertEquals("false", parts[2]);
		// ... while the same receipt and signature verify against the key that signed them.
		String testKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
		assertTrue(AppstoreSecurity.verify(testKey, receipt, signature));
	}

	@Test
	public void naverShortProductIdFinishesWithoutPurchase() throws Exception {
		// The activity checks the id only within its first 3 s: load the dialog theme beforehand.
		ProgressDialog.show(Robolectric.setupActivity(Activity.class), null, "warm up").dismiss();
		NaverPayActivity.mStrProductID = "g";
		int before = UnityPlayer.getMessages().size();
		Activity started = Robolectric.buildActivity(NaverPayActivity.class).setup().get();
		for (int i = 0; i < 40 && !started.isFinishing(); i++) {
			Thread.sleep(50);
		}
		assertTrue(started.isFinishing());
		Thread.sleep(3500);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(before, UnityPlayer.getMessages().size());
	}

	@Test
	public void ollehPurchaseUnpaidIsAnError() throws Exception {
		OllehPayActivity.mStrProductID = "gem_100";
		assertEquals("JOllehIAP|OnPurchaseComplete|purchase error", purchase(OllehPayActivity.class));
	}

	@Test
	public void ollehPurchasePaidReportsTransaction() throws Exception {
		PaidOllehBilling.set(true);
		OllehPayActivity.mStrProductID = "gem_100";
		String message = purchase(OllehPayActivity.class);
		assertTrue(message, message.matches("JOllehIAP\\|OnPurchaseComplete\\|TR\\d+\\|gem_100\\|gem_100"));
	}
}
