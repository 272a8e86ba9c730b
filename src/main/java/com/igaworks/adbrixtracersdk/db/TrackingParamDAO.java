package com.igaworks.adbrixtracersdk.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.igaworks.adbrixtracersdk.cores.ATLogger;
import com.igaworks.adbrixtracersdk.util.AdbrixLogger;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

/**
 * The activities ("activityForTracking") and impressions ("impressionForTracking") waiting to be
 * sent. The getters take what they return out of the store: a request that fails puts it back.
 */
public class TrackingParamDAO {
	static final String ACTIVITY_PREF = "activityForTracking";
	static final String IMPRESSION_PREF = "impressionForTracking";

	public static int getActivityCount(Context context) {
		return context.getSharedPreferences(ACTIVITY_PREF, Context.MODE_PRIVATE).getAll().size();
	}

	/** Takes the waiting activities, oldest first, for the request made on group/activity. */
	public static ArrayList<String> getActivityListParam(Context context, String group, String activity,
			long lastSessionMillis) {
		ArrayList<String> activities = takeAll(context, ACTIVITY_PREF);
		AdbrixLogger.Logging(context, "IGAW_QA", "TrackingParamDAO > " + activities.size() + " activities for "
				+ group + "/" + activity + ", last session " + lastSessionMillis + " ms", ATLogger.LOG_D, false);
		return activities;
	}

	/** Takes the waiting impressions, JSON {campaign_key, resource_key, space_key, created_at}. */
	public static ArrayList<String> getImpListParam(Context context) {
		return takeAll(context, IMPRESSION_PREF);
	}

	/** The values of a store in the order of their keys (which begin with the time in ms), removed. */
	static synchronized ArrayList<String> takeAll(Context context, String prefName) {
		SharedPreferences pref = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
		TreeMap<String, ?> entries = new TreeMap<String, Object>(pref.getAll());
		pref.edit().clear().commit();
		ArrayList<String> values = new ArrayList<String>();
		for (Map.Entry<String, ?> entry : entries.entrySet()) {
			values.add(String.valueOf(entry.getValue()));
		}
		return values;
	}
}
