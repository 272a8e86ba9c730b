package com.igaworks.adbrixtracersdk.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.igaworks.adbrixtracersdk.model.RetryCompleteConversion;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The completions the server did not accept, by conversion key, with the number of failed tries
 * ("retryConversions").
 */
public class ConversionDAOForRetryCompletion {
	private static final String PREF_NAME = "retryConversions";
	private final SharedPreferences pref;

	private ConversionDAOForRetryCompletion(Context context) {
		pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
	}

	public static ConversionDAOForRetryCompletion getDAO(Context context) {
		return new ConversionDAOForRetryCompletion(context);
	}

	public List<RetryCompleteConversion> getRetryConversions() {
		List<RetryCompleteConversion> conversions = new ArrayList<RetryCompleteConversion>();
		for (Map.Entry<String, ?> entry : pref.getAll().entrySet()) {
			conversions.add(new RetryCompleteConversion(Integer.parseInt(entry.getKey()), (Integer) entry.getValue()));
		}
		return conversions;
	}

	/** Counts one more failed try: 1 for a conversion not yet here. */
	public synchronized void updateOrInsertConversionForRetry(int conversionKey) {
		String key = String.valueOf(conversionKey);
		pref.edit().putInt(key, pref.getInt(key, 0) + 1).commit();
	}

	public void removeRetryCount(int conversionKey) {
		pref.edit().remove(String.valueOf(conversionKey)).commit();
	}
}
