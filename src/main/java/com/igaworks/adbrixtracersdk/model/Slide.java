package com.igaworks.adbrixtracersdk.model;

import java.util.List;

/**
 * The slide images of a promotion, by URL, in the order they are paged.
 */
public class Slide {

	private List<String> Resource;

	public Slide(List<String> resource) {
		this.Resource = resource;
	}

	public List<String> getResource() {
		return Resource;
	}
}
