package com.igaworks.adbrixtracersdk.model;

/**
 * Promotion Model: what the promotion dialog shows of one campaign.
 */
public class Promotion {

	private int CampaignKey;
	private PromotionDisplay Display;

	public Promotion(int campaignKey, PromotionDisplay display) {
		this.CampaignKey = campaignKey;
		this.Display = display;
	}

	public int getCampaignKey() {
		return CampaignKey;
	}

	public PromotionDisplay getDisplay() {
		return Display;
	}
}
