package com.igaworks.adbrixtracersdk.model;

/**
 * The images of a promotion: its slides and the icon of its thumbnail.
 */
public class PromotionDisplay {

	private Slide Slide;
	private IconModel Icon;

	public PromotionDisplay(Slide slide, IconModel icon) {
		this.Slide = slide;
		this.Icon = icon;
	}

	public Slide getSlide() {
		return Slide;
	}

	public IconModel getIcon() {
		return Icon;
	}
}
