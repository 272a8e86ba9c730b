package com.igaworks.adbrixtracersdk.model;

import java.util.List;

/**
 * Space Model: an ad space, named by the game in showAD, and the campaigns it promotes.
 */
public class Space {

	private String SpaceKey;
	private List<Integer> Campaigns;

	public Space(String spaceKey, List<Integer> campaigns) {
		this.SpaceKey = spaceKey;
		this.Campaigns = campaigns;
	}

	public String getSpaceKey() {
		return SpaceKey;
	}

	public List<Integer> getCampaigns() {
		return Campaigns;
	}
}
