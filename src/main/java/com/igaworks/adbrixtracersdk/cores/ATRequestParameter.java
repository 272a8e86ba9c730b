package com.igaworks.adbrixtracersdk.cores;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.igaworks.adbrixtracersdk.standalone.OpenUDID_manager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The values the tracker's requests carry. One shared instance per application; every value is
 * kept in the preferences "adbrixRequestParameter", so the referral key, user number, channel and
 * conversion cache that one request stores are what the next one reads. The referral key is -1
 * until a referral answer stores one.
 */
public class ATRequestParameter {
	private static final String PREF_NAME = "adbrixRequestParameter";
	private static ATRequestParameter instance;

	private final Context context;
	private final SharedPreferences pref;

	public ATRequestParameter(Context context) {
		this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
		this.pref = this.context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized ATRequestParameter getATRequestParameter(Context context) {
		Context app = context.getApplicationContext() == null ? context : context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new ATRequestParameter(app);
		}
		return instance;
	}

	/** The activity record: prev_group, prev_activity, group, activity, param ("" for none), created_at. */
	public static String convertActivityStringToJson(String prevGroup, String prevActivity, String group,
			String activity, String param, String createdAt) throws Exception {
		JSONObject json = new JSONObject();
		json.put("prev_group", prevGroup);
		json.put("prev_activity", prevActivity);
		json.put("group", group);
		json.put("activity", activity);
		json.put("param", param == null ? "" : param);
		json.put("created_at", createdAt);
		return json.toString();
	}

	private void put(String key, String value) {
		pref.edit().putString(key, value).commit();
	}

	public void setAppKey(String appkey) {
		put("appkey", appkey);
	}

	public String getAppkey() {
		return pref.getString("appkey", "");
	}

	public void setMc(String mc) {
		put("mc", mc);
	}

	public void setActivityName(String activityName) {
		put("activity", activityName);
	}

	public void setMarketPlace(String marketPlace) {
		put("market_place", marketPlace);
	}

	public void setHashkey(String hashkey) {
		put("hashkey", hashkey);
	}

	public String getHashkey() {
		return pref.getString("hashkey", "");
	}

	public void setSecurity_enable(boolean security_enable) {
		pref.edit().putBoolean("security_enable", security_enable).commit();
	}

	public boolean isSecurity_enable() {
		return pref.getBoolean("security_enable", false);
	}

	/** The store's install referrer, sent with the referral request. */
	public void setReferrer(String referrer) {
		put("referrer", referrer);
	}

	public int getappLaunchCount() {
		return pref.getInt("app_launch_count", 0);
	}

	public void increaseAppLaunchCount() {
		pref.edit().putInt("app_launch_count", getappLaunchCount() + 1).commit();
	}

	public long getReferralKey() {
		return pref.getLong("referral_key", -1);
	}

	public void setADBrixUserInfo_ReferralKey(long referralKey) {
		pref.edit().putLong("referral_key", referralKey).commit();
	}

	public void setADBrixUserInfo(long userNo, long timeMillis) {
		pref.edit().putLong("adbrix_user_no", userNo).putLong("adbrix_user_no_time", timeMillis).commit();
	}

	public int getChannelType() {
		return pref.getInt("channel_type", -1);
	}

	public void setChannelType(int channelType) {
		pref.edit().putInt("channel_type", channelType).commit();
	}

	/** The conversion keys completed for this user, or null when there are none. */
	public List<Integer> getConversionCache() {
		String cache = pref.getString("conversion_cache", "");
		if (cache.length() == 0) {
			return null;
		}
		List<Integer> keys = new ArrayList<Integer>();
		for (String key : cache.split(",")) {
			keys.add(Integer.valueOf(key));
		}
		return keys;
	}

	public void setConversionCache(int key) {
		List<Integer> keys = getConversionCache();
		if (keys == null || !keys.contains(key)) {
			String cache = pref.getString("conversion_cache", "");
			put("conversion_cache", cache.length() == 0 ? String.valueOf(key) : cache + "," + key);
		}
	}

	/** The query of the adPOPcorn tracking request: k=v&k=v. */
	public String getTrackingParameter() {
		StringBuilder query = new StringBuilder();
		String[][] fields = { { "appkey", getAppkey() }, { "mc", pref.getString("mc", "") },
				{ "activity", pref.getString("activity", "") }, { "market", pref.getString("market_place", "") },
				{ "puid", OpenUDID_manager.getOpenUDID(context) }, { "os", "a_" + Build.VERSION.RELEASE } };
		for (String[] field : fields) {
			try {
				query.append(query.length() == 0 ? "" : "&").append(field[0]).append('=')
						.append(URLEncoder.encode(field[1] == null ? "" : field[1], "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return query.toString();
	}

	public String getTrackingParameterForADBrix(Context context, ArrayList<String> activity_info_list,
			ArrayList<String> imp_info_list) throws JSONException {
		return getTrackingParameterForADBrix(context, activity_info_list, imp_info_list, null);
	}

	/** The user, device, activities, impressions and (when given) the conversions to complete, as JSON. */
	public String getTrackingParameterForADBrix(Context context, ArrayList<String> activity_info_list,
			ArrayList<String> imp_info_list, ArrayList<Integer> complete_conversion_list) throws JSONException {
		JSONObject json = userInfo();
		json.put("activity_info", toArray(activity_info_list));
		json.put("impression_info", toArray(imp_info_list));
		if (complete_conversion_list != null) {
			json.put("complete_conversions", new JSONArray(complete_conversion_list));
		}
		return json.toString();
	}

	public String getCompleteParameterForADBrix(ArrayList<String> activity_info_list,
			ArrayList<String> imp_info_list) throws JSONException {
		return getTrackingParameterForADBrix(context, activity_info_list, imp_info_list, null);
	}

	/** The tracking parameters with the stored install referrer. */
	public String getReferrerTrackingParameter(Context context, ArrayList<String> activity_info_list,
			ArrayList<String> imp_info_list) throws JSONException {
		JSONObject json = new JSONObject(getTrackingParameterForADBrix(context, activity_info_list, imp_info_list));
		json.put("referrer", pref.getString("referrer", ""));
		return json.toString();
	}

	/** The user and the demographics waiting in the preferences "demoForTracking". */
	public String getDemographicParameter() throws JSONException {
		JSONObject json = userInfo();
		JSONArray demographics = new JSONArray();
		for (Map.Entry<String, ?> entry : context.getSharedPreferences("demoForTracking", Context.MODE_PRIVATE)
				.getAll().entrySet()) {
			JSONObject demo = new JSONObject();
			demo.put("demo_key", entry.getKey());
			demo.put("demo_value", String.valueOf(entry.getValue()));
			demographics.put(demo);
		}
		json.put("user_demo_info", demographics);
		return json.toString();
	}

	private JSONObject userInfo() throws JSONException {
		Locale locale = Locale.getDefault();
		JSONObject json = new JSONObject();
		json.put("appkey", getAppkey());
		json.put("market_place", pref.getString("market_place", ""));
		json.put("puid", OpenUDID_manager.getOpenUDID(context));
		json.put("adbrix_user_no", pref.getLong("adbrix_user_no", -1));
		json.put("referral_key", getReferralKey());
		json.put("channel_type", getChannelType());
		json.put("app_launch_count", getappLaunchCount());
		json.put("package_name", context.getPackageName());
		json.put("os", "a_" + Build.VERSION.RELEASE);
		json.put("model", Build.MODEL);
		json.put("language", locale.getLanguage());
		json.put("country", locale.getCountry());
		json.put("sdk_version", ATUpdateLog.VERSION);
		return json;
	}

	/** Each record as a JSON object; a record that is not JSON goes as text. */
	private static JSONArray toArray(List<String> records) {
		JSONArray array = new JSONArray();
		if (records != null) {
			for (String record : records) {
				try {
					array.put(new JSONObject(record));
				} catch (JSONException e) {
					array.put(record);
				}
			}
		}
		return array;
	}
}
