package com.igaworks.adbrixtracersdk.db;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activities kept for the referral request ("activityForReferral"). The getter takes them out;
 * a referral request that fails puts them back.
 */
public class ActivityInfoDAO {
	private static final String PREF_NAME = "activityForReferral";

	public static void addActivityInfoForReferral(Context context, String key, String activityInfo) {
		context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, activityInfo).commit();
	}

	public static ArrayList<String> getActivityInfoForReferral(Context context) {
		return TrackingParamDAO.takeAll(context, PREF_NAME);
	}

	public static void restoreReferralTrackingInfo(Context context, ArrayList<String> activityInfoList) {
		if (activityInfoList == null) {
			return;
		}
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
		int n = 0; // equal activities put back in one millisecond keep keys of their own
		for (String activityInfo : activityInfoList) {
			String key = activityInfo;
			try {
				JSONObject activity = new JSONObject(activityInfo);
				key = (System.currentTimeMillis() + n++) + "_" + activity.getString("group") + "_"
						+ activity.getString("activity");
			} catch (JSONException e) {
			}
			editor.putString(key, activityInfo);
		}
		editor.commit();
	}
}
