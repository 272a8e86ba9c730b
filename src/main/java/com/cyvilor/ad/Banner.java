package com.cyvilor.ad;

public interface Banner 
{
	public static final int BANNER_STATE_NOT_READY 		= 0;	// IDLE
	public static final int BANNER_STATE_ON_LOADING		= 1;	// Loading
	public static final int BANNER_STATE_READY_FOR_SHOW	= 2;	// Ready
	public static final int BANNER_STATE_ON_SHOWING		= 3;	// Animation In
	public static final int BANNER_STATE_SHOWEN 		= 4;	// Shown
	public static final int BANNER_STATE_ON_CLOSEING	= 5;	// Animation Out
	public static final int BANNER_STATE_CLOSED 		= 0;	// IDLE

	public static final int BANNER_STATE_LOADING_FAILED = BANNER_STATE_NOT_READY;
	
	public abstract void 		Load();
	public abstract void 		Show();
	public abstract void 		Hide();
	public abstract boolean 	isShown();
	public abstract boolean 	isLoading();
	public abstract int 		getBannerState();
}
