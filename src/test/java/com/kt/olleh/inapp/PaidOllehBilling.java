package com.kt.olleh.inapp;

/** Test code only: switches the KT olleh billing stand-in to paid or back. */
public class PaidOllehBilling {
	public static void set(boolean paid) {
		KTInAppActivity.sPaid = paid;
	}
}
