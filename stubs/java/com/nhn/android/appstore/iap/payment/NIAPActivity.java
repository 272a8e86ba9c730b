// Stand-in for the Naver App Store in-app billing SDK's payment activity. It answers unpaid: every
// payment ends in onPaymentCanceled. Only test code switches it to paid, by handing it the
// signer of receipts (package-private, set from the tests); a paid payment then delivers a
// receipt built from the request and its signature. Callbacks arrive on the UI thread.
package com.nhn.android.appstore.iap.payment;

import android.app.Activity;
import android.util.Base64;
import android.util.Log;

import com.nhn.android.appstore.iap.code.NIAPRequestType;
import com.nhn.android.appstore.iap.error.NIAPSDKErrorType;
import com.nhn.android.appstore.iap.result.NIAPResult;

import org.json.JSONObject;

import java.security.Signature;

public abstract class NIAPActivity extends Activity {
	private static final String TAG = "NIAPActivity";

	/** Signs receipts when set: paid. Null (the default) answers unpaid. */
	static Signature sReceiptSigner = null;
	private static int sPaymentSeq = 0;

	private String mAppCode;

	public abstract void onPaymentCompleted(NIAPResult result);
	public abstract void onReceivedProductInfos(NIAPResult result);
	public abstract void onReceivedPaymentSeq(NIAPResult result);
	public abstract void onReceivedReceipt(NIAPResult result);
	public abstract void onPaymentCanceled(NIAPResult result);
	public abstract void onError(NIAPResult result);

	public void initialize(String appCode, String key) {
		Log.i(TAG, "initialize " + appCode);
		mAppCode = appCode;
	}

	public void requestPayment(String productCode, int price, String orderData) {
		pay(productCode, price, orderData, 0);
	}

	public void requestPayment(String productCode, int price, String orderData, int memberNo) {
		pay(productCode, price, orderData, memberNo);
	}

	/** Builds an error result of the request and delivers it to onError. */
	public void makeErrorResult(String requestTypeCode, NIAPSDKErrorType errorType) {
		final NIAPResult result = new NIAPResult(NIAPRequestType.REQUEST_PAYMENT,
				codeMessage(errorType.getCode(), errorType.getMessage()), "{}");
		runOnUiThread(new Runnable() {
			public void run() {
				onError(result);
			}
		});
	}

	private void pay(String productCode, int price, String orderData, int memberNo) {
		Log.i(TAG, "requestPayment " + productCode + " " + price + " " + orderData + " member " + memberNo);
		final NIAPRequestType type = NIAPRequestType.REQUEST_PAYMENT;
		if (mAppCode == null) {
			makeErrorResult(type.getCode(), NIAPSDKErrorType.CHANNELING_NOT_INITIALIZE);
			return;
		}
		if (sReceiptSigner == null) {
			final NIAPResult result = new NIAPResult(type, codeMessage("USER_CANCEL", "payment canceled"), "{}");
			runOnUiThread(new Runnable() {
				public void run() {
					onPaymentCanceled(result);
				}
			});
			return;
		}
		try {
			JSONObject receipt = new JSONObject();
			receipt.put("paymentSeq", String.valueOf(++sPaymentSeq));
			receipt.put("appCode", mAppCode);
			receipt.put("productCode", productCode);
			receipt.put("paymentPrice", price);
			receipt.put("developerPayload", orderData);
			receipt.put("memberNo", memberNo);
			receipt.put("paymentTime", System.currentTimeMillis());
			String data = receipt.toString();
			String signature;
			synchronized (sReceiptSigner) {
				sReceiptSigner.update(data.getBytes("UTF-8"));
				signature = Base64.encodeToString(sReceiptSigner.sign(), Base64.NO_WRAP);
			}
			JSONObject extra = new JSONObject();
			extra.put("signature", signature);
			final NIAPResult result = new NIAPResult(type, data, extra.toString());
			runOnUiThread(new Runnable() {
				public void run() {
					onPaymentCompleted(result);
				}
			});
		} catch (Exception e) {
			Log.i(TAG, "payment failed: " + e);
			final NIAPResult result = new NIAPResult(type, codeMessage("ERS999", String.valueOf(e)), "{}");
			runOnUiThread(new Runnable() {
				public void run() {
					onError(result);
				}
			});
		}
	}

	private static String codeMessage(String code, String message) {
		try {
			return new JSONObject().put("code", code).put("message", message).toString();
		} catch (Exception e) {
			return "{}";
		}
	}
}
