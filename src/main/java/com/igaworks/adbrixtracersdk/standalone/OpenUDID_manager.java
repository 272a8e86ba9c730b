package com.igaworks.adbrixtracersdk.standalone;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The device id the tracker reports as "puid": made once at random and kept in the preferences
 * "openudid_prefs".
 */
public class OpenUDID_manager {
	private static final String PREF_NAME = "openudid_prefs";
	private static final String KEY = "openudid";

	private static String openUDID;

	/** Reads the stored id, making and storing one when there is none. */
	public static synchronized void sync(Context context) {
		SharedPreferences pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		openUDID = pref.getString(KEY, null);
		if (openUDID == null) {
			openUDID = UUID.randomUUID().toString().replace("-", "");
			pref.edit().putString(KEY, openUDID).commit();
		}
	}

	public static synchronized String getOpenUDID(Context context) {
		sync(context);
		return openUDID;
	}
}
