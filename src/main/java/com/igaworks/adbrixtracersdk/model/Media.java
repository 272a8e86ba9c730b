package com.igaworks.adbrixtracersdk.model;

/**
 * Media Model: the app's own settings of the promotion dialog, its theme.
 */
public class Media {

	private Theme Theme;

	public Media(Theme theme) {
		this.Theme = theme;
	}

	public Theme getTheme() {
		return Theme;
	}
}
