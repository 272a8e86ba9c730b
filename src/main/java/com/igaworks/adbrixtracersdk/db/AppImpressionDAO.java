package com.igaworks.adbrixtracersdk.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Marks the app's first session start: the key "fts" in the preferences "appFirstStart".
 */
public class AppImpressionDAO {
	private static final String PREF_NAME = "appFirstStart";

	public static SharedPreferences getSharedPreferencesForFirstStart(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static void addFirstStartToSP(Context context) {
		getSharedPreferencesForFirstStart(context).edit().putBoolean("fts", true).commit();
	}
}
