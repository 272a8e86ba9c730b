package com.igaworks.adbrixtracersdk.cpe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cpe.activitydialog.PromotionDialogActivity;
import com.igaworks.adbrixtracersdk.db.CPEPromotionImpressionDAO;
import com.igaworks.adbrixtracersdk.db.CPESessionImpressionDAO;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.model.Schedule;
import com.igaworks.adbrixtracersdk.model.Space;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Shows the promotion of an ad space in the promotion dialog, started from the Activity that asked
 * for the space (ADBrixManager.showAD).
 */
public class PromotionHandler {
	private static final String TAG = "PromotionHandler";

	/** The Activity that asked for the ad space last; the dialog is started from it. */
	public static Activity dialogOpenner;

	/**
	 * The campaigns of the space last shown, the one shown first at the head; the others keep their
	 * places for the session, so the dialog's thumbnails do too.
	 */
	public static ArrayList<Integer> nextCampaigns = new ArrayList<Integer>();

	/** Shows the space's campaign not yet seen this session (or its first one). */
	public static void showPromotion(Context context, String spaceKey) {
		Schedule schedule = ADBrixTracer.schedule == null ? null : ADBrixTracer.schedule.getSchedule();
		Space space = null;
		for (int i = 0; schedule != null && schedule.getSpaces() != null && i < schedule.getSpaces().size(); i++) {
			if (schedule.getSpaces().get(i).getSpaceKey().equals(spaceKey)) {
				space = schedule.getSpaces().get(i);
			}
		}
		List<Integer> campaigns = new ArrayList<Integer>();
		for (int i = 0; space != null && space.getCampaigns() != null && i < space.getCampaigns().size(); i++) {
			Promotion promotion = getPromotion(space.getCampaigns().get(i));
			if (promotion != null && promotion.getDisplay() != null) {
				campaigns.add(promotion.getCampaignKey());
			}
		}
		if (campaigns.isEmpty()) {
			Log.d("IGAW_QA", "PromotionHandler > no promotion for ad space " + spaceKey);
			return;
		}
		int current = campaigns.get(0);
		for (int i = campaigns.size() - 1; i >= 0; i--) {
			if (!CPESessionImpressionDAO.getInstance().isImpressed(context, spaceKey, campaigns.get(i))) {
				current = campaigns.get(i);
			}
		}
		if (nextCampaigns.size() != campaigns.size() || !nextCampaigns.containsAll(campaigns)) {
			nextCampaigns.clear();
			nextCampaigns.addAll(campaigns);
			Collections.shuffle(nextCampaigns);
		}
		nextCampaigns.remove(Integer.valueOf(current));
		nextCampaigns.add(0, current);

		Context opener = dialogOpenner != null ? dialogOpenner : context;
		Intent intent = new Intent(opener, PromotionDialogActivity.class);
		intent.putExtra(CPEConstant.SPACE_KEY, spaceKey);
		intent.putExtra(CPEConstant.CAMPAIGN_KEY, current);
		if (!(opener instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		Log.d(TAG, "show campaign " + current + " in ad space " + spaceKey);
		opener.startActivity(intent);
	}

	/** The schedule's promotion of the campaign, or null. */
	public static Promotion getPromotion(int campaignKey) {
		Schedule schedule = ADBrixTracer.schedule == null ? null : ADBrixTracer.schedule.getSchedule();
		for (int i = 0; schedule != null && schedule.getPromotions() != null && i < schedule.getPromotions().size(); i++) {
			if (schedule.getPromotions().get(i).getCampaignKey() == campaignKey) {
				return schedule.getPromotions().get(i);
			}
		}
		return null;
	}

	/** Records the impression of a promotion shown in the space, once a session. */
	public static void recordImpression(Context context, String spaceKey, Promotion promotion) {
		CPESessionImpressionDAO session = CPESessionImpressionDAO.getInstance();
		if (session.isImpressed(context, spaceKey, promotion.getCampaignKey())) {
			return;
		}
		session.setImpressionData(context, spaceKey, promotion.getCampaignKey());
		int resourceKey = promotion.getDisplay().getIcon() == null ? 0 : promotion.getDisplay().getIcon().getResourceKey();
		CPEPromotionImpressionDAO.getInstance().setImpressionData(context, promotion.getCampaignKey(), resourceKey,
				spaceKey, new SimpleDateFormat(ADBrixManager.CREATED_AT_DATE_FORMAT, Locale.KOREA).format(new Date()));
	}
}
