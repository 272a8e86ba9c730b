package com.igaworks.adbrixtracersdk.db;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the impressions of promotions, to be sent with the next tracking request (read by
 * TrackingParamDAO.getImpListParam).
 */
public class CPEPromotionImpressionDAO {
	private static final CPEPromotionImpressionDAO instance = new CPEPromotionImpressionDAO();
	private int sequence = 0;

	public static CPEPromotionImpressionDAO getInstance() {
		return instance;
	}

	public synchronized void setImpressionData(Context context, int campaignKey, int resourceKey, String spaceKey,
			String createdAt) {
		try {
			JSONObject impression = new JSONObject();
			impression.put("campaign_key", campaignKey);
			impression.put("resource_key", resourceKey);
			impression.put("space_key", spaceKey);
			impression.put("created_at", createdAt);
			context.getSharedPreferences(TrackingParamDAO.IMPRESSION_PREF, Context.MODE_PRIVATE).edit()
					.putString(System.currentTimeMillis() + "_" + (sequence++), impression.toString()).commit();
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
