package com.igaworks.adbrixtracersdk.db;

import android.content.Context;
import android.util.Log;

import com.igaworks.adbrixtracersdk.json.JSON2ScheduleConverter;
import com.igaworks.adbrixtracersdk.model.ScheduleContainer;

/**
 * The last schedule received, kept as its JSON text in the preferences "schedule".
 */
public class ScheduleDAO {
	private static final String PREF_NAME = "schedule";
	private static final ScheduleDAO instance = new ScheduleDAO();

	public static ScheduleDAO getInstance() {
		return instance;
	}

	/** The stored schedule, or null when none is stored. */
	public ScheduleContainer getSchedule(Context context) {
		String json = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString("json", null);
		try {
			return json == null ? null : JSON2ScheduleConverter.json2ScheduleV2(context, json);
		} catch (Exception e) {
			Log.e("IGAW_QA", "ScheduleDAO > stored schedule unreadable : " + e);
			return null;
		}
	}

	public void saveSchedule(Context context, String json) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString("json", json).commit();
	}
}
