package com.igaworks.adbrixtracersdk.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The promotions shown in the current session, by space and campaign ("sessionImpressionForCPE"),
 * so that each is recorded once a session and the space turns to the ones not yet seen.
 */
public class CPESessionImpressionDAO {
	private static final String PREF_NAME = "sessionImpressionForCPE";
	private static final CPESessionImpressionDAO instance = new CPESessionImpressionDAO();

	public static CPESessionImpressionDAO getInstance() {
		return instance;
	}

	private SharedPreferences pref(Context context) {
		return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public boolean isImpressed(Context context, String spaceKey, int campaignKey) {
		return pref(context).contains(spaceKey + "_" + campaignKey);
	}

	public void setImpressionData(Context context, String spaceKey, int campaignKey) {
		pref(context).edit().putBoolean(spaceKey + "_" + campaignKey, true).commit();
	}

	public void clearImpressionData(Context context) {
		pref(context).edit().clear().commit();
	}
}
