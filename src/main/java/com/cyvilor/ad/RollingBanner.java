/*
 * Shows a strip banner at the top of the given parent that slides down into place when shown and
 * slides back up when hidden. It is sized as a 5:1 strip: full width in portrait, and as wide as
 * the screen height and centred in landscape. Load and Show send a request that includes the type
 * code, and onLoadComplete starts the slide-in only if Show was called. The close button calls
 * Hide; after the slide-out, DoHideEvent makes the banner invisible and runs the one-shot hide
 * callback. The web view takes clicks only between the end of the show animation and the start of
 * the hide animation.
 */
package com.cyvilor.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

public class RollingBanner implements Banner, BannerWebView.WebViewEvent {
	final String TAG = this.getClass().getName();
	
	/**
	 * Run once on the UI thread after the banner is made invisible, then cleared.
	 */
	interface HideCallback {
		void CallBack();
	}
	
	Activity	act;
	/**
	 * Sent as the "t" parameter with each banner request.
	 */
	final String	type;
	
	NinePatchView	bannerLayout;
	int			RollingBannerWidth;
	int			RollingBannerHeight;
	LayoutParams	mRollingBannerParam;
	
	TranslateAnimation	showAnimation;
	TranslateAnimation	hideAnimation;
	
	RelativeLayout	parentsLayout;
	BannerWebView	mBannerView = null;
	
	boolean bShown = false;
	boolean bLoading = false;
	boolean bLoadedBanner = false;
	/**
	 * Only ever set to true, in Show, so a load that completes later still triggers the slide-in.
	 */
	boolean bShowRequest = false;
	
	HideCallback cb = null;
	
	// 0 unloaded, 1 loading, 2 loaded, 3 showing, 4 shown, 5 hiding
	int iBannerState = BANNER_STATE_NOT_READY;
	
	public RollingBanner( Activity activity, RelativeLayout layout , String typeCode ){
		Log.i(TAG, "RollingBanner Construct");
		
		act = activity;
		type = typeCode;
		
		bannerLayout = new NinePatchView( act );
		
		int ScreenWidth = act.getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight = act.getWindowManager().getDefaultDisplay().getHeight();		
		
		//Calculate Layout Position
		if( ScreenWidth > ScreenHeight ){			
			// In landscape, for 1920x1080 the strip is 1080 x 216 with 420 px side margins; in
			// portrait, 1080x1920 gives 1080 x 216 with no margins.
			RollingBannerWidth = ScreenHeight;			
			RollingBannerHeight = ScreenHeight / 5;						
			mRollingBannerParam = new LayoutParams( RollingBannerWidth, RollingBannerHeight );			
			mRollingBannerParam.leftMargin = (ScreenWidth - RollingBannerWidth) / 2;
			mRollingBannerParam.rightMargin = (ScreenWidth - RollingBannerWidth) / 2;
		} else {
			RollingBannerWidth = ScreenWidth;
			RollingBannerHeight = RollingBannerWidth / 5;		
			mRollingBannerParam = new LayoutParams( RollingBannerWidth, RollingBannerHeight );
		}
		
		bannerLayout.setLayoutParams( mRollingBannerParam );

		parentsLayout = layout;	
		
		//Define Show Animation
		showAnimation = new TranslateAnimation( Animation.ABSOLUTE, 0,
												Animation.ABSOLUTE, 0,
												Animation.ABSOLUTE, -RollingBannerHeight,
												Animation.ABSOLUTE, 0		);
		showAnimation.setDuration(250);
		showAnimation.setInterpolator( new AccelerateDecelerateInterpolator() );
		showAnimation.setAnimationListener( new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				Log.v( TAG, "Show Animation Start" );		
				
				// The view was added INVISIBLE, so it must be made visible as the slide begins.
				bannerLayout.setVisibility(View.VISIBLE);
				bannerLayout.bringToFront();
				bShown = true;
				
				iBannerState = BANNER_STATE_ON_SHOWING;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Log.v( TAG, "Show Animation End" );
				
				// Clicks on the web view are enabled only once the banner has fully arrived.
				mBannerView.setClickable(true);
				iBannerState = BANNER_STATE_SHOWEN;
			}
		} );

		//Define Hide Animation
		hideAnimation = new TranslateAnimation( Animation.ABSOLUTE, 0,
				 									Animation.ABSOLUTE, 0,
				 									Animation.ABSOLUTE, 0,
				 									Animation.ABSOLUTE, -RollingBannerHeight		);
		hideAnimation.setDuration(500);
		hideAnimation.setInterpolator( new AccelerateDecelerateInterpolator() );
		hideAnimation.setAnimationListener( new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				Log.v( TAG, "Hide Animation Start" );
				// Clicks are disabled as soon as the banner starts sliding away.
				mBannerView.setClickable(false);
				
				iBannerState = BANNER_STATE_ON_CLOSEING;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Log.v( TAG, "Hide Animation End" );
				DoHideEvent();
				
				bShown = false;
			}
		}	);		
		
		MakeBanner();
		MakeCloseButton();
	
		parentsLayout.addView( bannerLayout, mRollingBannerParam );
		
		// Added to the parent now but hidden until the show animation starts.
		bannerLayout.setVisibility( View.INVISIBLE );
		iBannerState = BANNER_STATE_NOT_READY;
	}
	
	public void Load(){
		// No new request is sent while one is in flight or once a banner has loaded.
		if( false==bLoading && false==bLoadedBanner ){ 
			LoadBanner();
		}
	}
	
	public void Show(){

		if( !bShowRequest ){
			bShowRequest = true;
		}
		
		act.runOnUiThread( new Runnable() {
			@Override
			public void run() {
				if( false==bShown ){
					// When nothing has loaded yet, the slide-in is started later by
					// onLoadComplete.
					if( bLoadedBanner ){
						StartShowAnimaion();
					} else {
						LoadBanner();
					}
				}
			}
		}	);
	}
	
	private void StartShowAnimaion(){	
		// A load that finishes without a prior Show only marks the banner ready.
		if( bShowRequest && false==bShown ){
			act.runOnUiThread( new Runnable() {
				public void run() {
					bannerLayout.startAnimation( showAnimation );
					bannerLayout.requestLayout();
					bannerLayout.getRootView().postInvalidate();
					bShown = true;
				};
			}	);
		}
	}
	
	public void SetHideEvent( HideCallback callback ) {
		cb = callback;		
	}
	
	private void DoHideEvent() {
		// Also used when loading fails, so the hide callback fires even if nothing was shown.
		act.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				bannerLayout.setVisibility(View.INVISIBLE);
				iBannerState = BANNER_STATE_CLOSED;
				
				if( cb != null ) {
					cb.CallBack();
					cb = null;
				}				
			}}	);
	}
	public void Hide(){
		if( bShown ){
			StartHideAnimaion();
		}
		
		// Clearing this lets the next Load or Show issue a fresh request.
		bLoading = false;
	}
	
	private void StartHideAnimaion(){
		bannerLayout.startAnimation( hideAnimation );
		bannerLayout.requestLayout();
		// Cleared immediately, so a Show during the slide-out can start a new slide-in.
		bShown = false;
	}
	
	private void MakeBanner(){		
		mBannerView = new BannerWebView( act, this );
		bannerLayout.SetCenterView( mBannerView );		
	}
	
	private void LoadBanner(){
		if( false==bLoading ){
			String postData = "";
			String	url = "http://banner.example:8888/r.aspx";
			postData += makeParameter( "g", BannerDefine.ApplicationID );	// Game id
			postData += makeParameter( "u", BannerDefine.UniqueDeviceID );	// UUID
			postData += makeParameter( "p", BannerDefine.Platform );		// Platform
			postData += makeParameter( "c", BannerDefine.CountryCode );		// Country code
			postData += makeParameter( "t", type );							// show type
			postData += makeParameter( "v", BannerDefine.GameVersion );
			
			// These are set before the request, so a completion reported during LoadBannerURL
			// leaves the values that onLoadComplete assigns.
			iBannerState = BANNER_STATE_ON_LOADING;
			bLoading = true;
			mBannerView.LoadBannerURL( url, postData );	
		}
	}
	
	private void MakeCloseButton(){
		String packageName = act.getPackageName();		
		int resId = act.getResources().getIdentifier("btn_close_right_down", "drawable", packageName );
		// getIdentifier returns 0 when the drawable is missing; the banner then has no close
		// button.
		if( 0 != resId ) {
			ImageButton ib = new ImageButton(act);
			ib.setBackgroundResource( resId );
			bannerLayout.SetRightBottomCloseButton( ib, new NinePatchView.CloseButtonEvent() {				
				@Override
				public void onCloseButtonClick() {
					Hide();
				}
			});
		}
	}
	
	/**
	 * Produces "key=value&", e.g. ("t", "1") gives "t=1&".
	 */
	private String makeParameter( String key, String value ){ return String.format( "%s=%s&", key, value ); };

	@Override
	public void onLoadComplete( boolean bSuccess ) {	
		// On success the banner is marked ready and shown if a Show is pending; on failure it is
		// closed and the hide callback runs. Either way bLoading ends false.
		if( bSuccess ){
			bLoadedBanner = true;
			iBannerState = BANNER_STATE_READY_FOR_SHOW;
			
			StartShowAnimaion();
		} else {
			Log.e( TAG, "onLoadComplete = " + bSuccess );
			bLoadedBanner = false;
			iBannerState = BANNER_STATE_LOADING_FAILED;
			DoHideEvent();
		}		
		bLoading = false;
	}

	@Override
	public boolean isShown() {
		return bShown;
	}

	@Override
	public boolean isLoading() {
		return bLoading;
	}

	@Override
	public int getBannerState() {
		return iBannerState;
	}	
}
