package com.nhn.android.appstore.iap.payment;

import java.security.Signature;

/** Test code only: switches the Naver billing stand-in to paid, receipts signed by the given signer. */
public class PaidNaverBilling {
	public static void set(Signature receiptSigner) {
		NIAPActivity.sReceiptSigner = receiptSigner;
	}
}
