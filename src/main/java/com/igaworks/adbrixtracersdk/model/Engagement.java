package com.igaworks.adbrixtracersdk.model;

/**
 * Engagement Model: a conversion completed when the player performs the activity Group/Activity.
 */
public class Engagement {

	private int ConversionKey;
	private String Group;
	private String Activity;
	private EngagementDisplay DisplayData;

	public Engagement(int conversionKey, String group, String activity, EngagementDisplay displayData) {
		this.ConversionKey = conversionKey;
		this.Group = group;
		this.Activity = activity;
		this.DisplayData = displayData;
	}

	public int getConversionKey() {
		return ConversionKey;
	}

	public String getGroup() {
		return Group;
	}

	public String getActivity() {
		return Activity;
	}

	public EngagementDisplay getDisplayData() {
		return DisplayData;
	}
}
