package com.igaworks.adbrixtracersdk.cpe;

import android.content.Context;

/**
 * Sizes and intent extras of the CPE promotion dialog.
 */
public class CPEConstant {
	/** Extras of the promotion dialog: the ad space and the campaign shown first. */
	public static final String SPACE_KEY = "adbrix_space_key";
	public static final String CAMPAIGN_KEY = "adbrix_campaign_key";

	/** dp in pixels on this screen, rounded. */
	public static int calculateDpSize(Context context, int dp) {
		return Math.round(dp * context.getResources().getDisplayMetrics().density);
	}
}
