package com.igaworks.adbrixtracersdk.cpe;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.db.TrackingParamDAO;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adbrixtracersdk.model.Engagement;
import com.igaworks.adbrixtracersdk.model.ScheduleContainer;
import com.igaworks.adbrixtracersdk.util.image.ImageDownloader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes the CPE engagements of the schedule: an activity that matches an engagement's group and
 * activity, not yet completed for this user, is sent to Campaign/Complete. Activities seen before a
 * schedule is known are kept and checked again by restoreCPEAction. An "adspace" activity shows the
 * promotion of that space instead.
 */
public class CPECompletionHandler {
	private static final String TAG = "CPECompletionHandler";
	/** Activities waiting for a schedule, keyed group_activity. */
	private static final String PENDING_PREF = "activityForCPE";
	/** Conversions sent and not yet answered; ADBrixTracer.callbackCompleteCPE removes them. */
	private static final String COMPLETE_PREF = "completeConversions";

	/**
	 * Checks one activity. With collected null the matching conversions are sent at once; otherwise
	 * they are added to collected and nothing is sent or kept.
	 */
	public static void checkAndComplete(Context context, String group, String activity, ATRequestParameter parameter,
			ADBrixTracer tracer, List<Integer> collected) {
		if (ADBrixManager.AD_SPACE_GROUP.equals(group)) {
			if (collected == null) {
				PromotionHandler.showPromotion(context, activity);
			}
			return;
		}
		ScheduleContainer schedule = ADBrixTracer.schedule;
		if (schedule == null || schedule.getSchedule() == null || schedule.getSchedule().getEngagements() == null) {
			if (collected == null) {
				keepForSchedule(context, group, activity);
			}
			return;
		}
		if (parameter == null) {
			parameter = ATRequestParameter.getATRequestParameter(context);
		}
		List<Integer> completed = parameter.getConversionCache();
		SharedPreferences sent = context.getSharedPreferences(COMPLETE_PREF, Context.MODE_PRIVATE);
		ArrayList<Integer> keys = new ArrayList<Integer>();
		for (Engagement engagement : schedule.getSchedule().getEngagements()) {
			int key = engagement.getConversionKey();
			if (group.equals(engagement.getGroup()) && activity.equals(engagement.getActivity())
					&& (completed == null || !completed.contains(key)) && !sent.contains(String.valueOf(key))
					&& !keys.contains(key) && (collected == null || !collected.contains(key))) {
				keys.add(key);
			}
		}
		if (collected != null) {
			collected.addAll(keys);
		} else {
			complete(context, parameter, tracer, keys);
		}
	}

	/** Checks again the activities kept while no schedule was known, and sends what they complete. */
	public static void restoreCPEAction(Context context, ATRequestParameter parameter, ADBrixTracer tracer) {
		if (ADBrixTracer.schedule == null) {
			return;
		}
		SharedPreferences pending = context.getSharedPreferences(PENDING_PREF, Context.MODE_PRIVATE);
		Map<String, ?> activities = pending.getAll();
		pending.edit().clear().commit();
		ArrayList<Integer> keys = new ArrayList<Integer>();
		for (Object value : activities.values()) {
			try {
				JSONObject activity = new JSONObject(String.valueOf(value));
				checkAndComplete(context, activity.getString("group"), activity.getString("activity"), parameter,
						tracer, keys);
			} catch (JSONException e) {
				Log.e(TAG, "kept activity unreadable : " + value);
			}
		}
		complete(context, parameter, tracer, keys);
	}

	public static ImageDownloader getImageDownloader(Context context) {
		return ImageDownloader.getInstance();
	}

	private static void keepForSchedule(Context context, String group, String activity) {
		try {
			JSONObject json = new JSONObject();
			json.put("group", group);
			json.put("activity", activity);
			context.getSharedPreferences(PENDING_PREF, Context.MODE_PRIVATE).edit()
					.putString(group + "_" + activity, json.toString()).commit();
		} catch (JSONException e) {
			Log.e(TAG, "activity not kept : " + e);
		}
	}

	/** Sends the conversions with the activities and impressions waiting to be tracked. */
	private static void complete(Context context, ATRequestParameter parameter, ADBrixTracer tracer,
			ArrayList<Integer> keys) {
		if (keys.isEmpty() || tracer == null) {
			return;
		}
		SharedPreferences.Editor sent = context.getSharedPreferences(COMPLETE_PREF, Context.MODE_PRIVATE).edit();
		for (int key : keys) {
			sent.putBoolean(String.valueOf(key), true);
		}
		sent.commit();
		Log.d("IGAW_QA", "CPECompletionHandler > complete conversions " + keys);
		tracer.completeCPECallForADBrix(parameter, context,
				TrackingParamDAO.getActivityListParam(context, "n/a", "n/a", 0),
				TrackingParamDAO.getImpListParam(context), keys);
	}
}
