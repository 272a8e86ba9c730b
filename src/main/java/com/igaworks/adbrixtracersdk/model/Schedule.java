/*
 * Groups engagements, promotions, spaces and one media entry into a single schedule. Each value
 * comes from the five-argument constructor or a setter, and each getter returns the stored
 * reference itself.
 */
package com.igaworks.adbrixtracersdk.model;

import java.util.List;

/**
 * Schedule Model
 *
 */
public class Schedule {
	
	/**
	 * Each field is named like its own type, while the getters and setters below use plural names
	 * for the lists.
	 */
	private List<Engagement> Engagement;
	private List<Promotion> Promotion;
	private List<Space> Space;
	private Media Media;
	
	/**
	 * Leaves all four fields null until set.
	 */
	public Schedule() {}

	/**
	 * The checksum argument is not stored by this class; only the three lists and the media are
	 * kept.
	 */
	public Schedule(List<Engagement> engagements, List<Promotion> promotions,
			List<Space> spaces, Media media, String checksum) {
		super();
		this.Engagement = engagements;
		this.Promotion = promotions;
		this.Space = spaces;
		this.Media = media;
	}

	/**
	 * Returns the stored list itself, so changes made through it show in this schedule.
	 */
	public List<Engagement> getEngagements() {
		return Engagement;
	}

	public void setEngagements(List<Engagement> engagements) {
		this.Engagement = engagements;
	}

	public List<Promotion> getPromotions() {
		return Promotion;
	}

	public void setPromotions(List<Promotion> promotions) {
		this.Promotion = promotions;
	}

	public List<Space> getSpaces() {
		return Space;
	}

	public void setSpaces(List<Space> spaces) {
		this.Space = spaces;
	}

	public Media getMedia() {
		return Media;
	}

	public void setMedia(Media media) {
		this.Media = media;
	}
	
}
