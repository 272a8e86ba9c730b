package com.igaworks.adbrixtracersdk.model;

import java.util.Map;

/**
 * Theme Model: the image URLs of the promotion dialog's controls (null where the media sets none).
 */
public class Theme {

	private final Map<String, String> images;

	/** The URLs by their schedule names ("CloseBtn", "SlideLeftBtn", ...). */
	public Theme(Map<String, String> images) {
		this.images = images;
	}

	public String getCirclePlayBtn() {
		return images.get("CirclePlayBtn");
	}

	public String getCloseBtn() {
		return images.get("CloseBtn");
	}

	public String getMissionCheckOff() {
		return images.get("MissionCheckOff");
	}

	public String getMissionCheckOn() {
		return images.get("MissionCheckOn");
	}

	public String getPlayBtnAreaBG() {
		return images.get("PlayBtnAreaBG");
	}

	public String getSelectedAppArrow() {
		return images.get("SelectedAppArrow");
	}

	public String getSlideLeftBtn() {
		return images.get("SlideLeftBtn");
	}

	public String getSlideRightBtn() {
		return images.get("SlideRightBtn");
	}

	public String getSquarePlayBtn() {
		return images.get("SquarePlayBtn");
	}

	public String getStepArrow() {
		return images.get("StepArrow");
	}

}
