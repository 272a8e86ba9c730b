/*
 * Shows a full-screen modal banner: a web-view panel centred over a clickable backdrop, inside an
 * overlay that is added to the given parent and starts out invisible. Load and Show send a request
 * for the banner page, and onLoadComplete starts the fade-in only if Show has been called. The
 * close button calls Hide, which fades the overlay out; DoHideEvent then makes it invisible and
 * runs the one-shot hide callback. The flags bShown, bLoading, bLoadedBanner and bShowRequest and
 * the iBannerState field are shared by UI-thread runnables, animation listeners and the load
 * callback.
 */
package com.cyvilor.ad;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

public class PrimaryBanner implements Banner, BannerWebView.WebViewEvent {
	final String TAG = this.getClass().getName();
	
	/**
	 * Run once on the UI thread after the overlay is made invisible, then cleared, so each
	 * registration fires at most once.
	 */
	interface HideCallback {
		void CallBack();
	}
	
	/**
	 * Full-parent container holding the touch-blocking backdrop and the banner panel; its
	 * visibility is what shows and hides the whole banner.
	 */
	RelativeLayout	outterLayout = null;
	
	Activity	act;
	
	NinePatchView	bannerLayout;
	int			PrimaryBannerWidth;
	int			PrimaryBannerHeight;
	LayoutParams	mPrimaryBannerParam;
	
	int			CloseButtonWidth;
	int			CloseButtonHeight;
	
	int			NoShowCheckWidth;
	int			NoShowCheckHeight;	
	
	AlphaAnimation	showAnimation;
	AlphaAnimation	hideAnimation;
	
	RelativeLayout	parentsLayout;
	BannerWebView	mBannerView = null;
	
	boolean bShown = false;
	boolean bLoading = false;
	boolean bLoadedBanner = false;
	/**
	 * Only ever set to true, in Show; it stays set so that a load finishing later still starts the
	 * fade-in.
	 */
	boolean bShowRequest = false;
	
	HideCallback cb = null;
	
	// 0 unloaded, 1 loading, 2 loaded, 3 showing, 4 shown, 5 hiding
	int iBannerState = BANNER_STATE_NOT_READY;
	
	/**
	 * Toggled by the "no show" check button and read by Hide to decide whether to store the
	 * preference.
	 */
	boolean			bNoShowChecked = false;
	ImageButton		checkbutton;
	int					uncheckedResId, checkedResId;
	
	public PrimaryBanner( Activity activity, RelativeLayout layout ){
		Log.i(TAG, "PrimaryBanner Construct");
		
		act = activity;
		
		bannerLayout = new NinePatchView( act );
		
		int ScreenWidth = act.getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight = act.getWindowManager().getDefaultDisplay().getHeight();		
		
		//Calculate Layout Position
		if( ScreenWidth > ScreenHeight ){
			// Landscape uses a 3:2 panel at full height, centred horizontally; for a 1920x1080
			// screen this gives min(1620, 1920) = 1620 x 1080 with 150 px side margins.
			PrimaryBannerWidth = Math.min( (ScreenHeight * 3) / 2, ScreenWidth );			
			PrimaryBannerHeight = ScreenHeight;
			mPrimaryBannerParam = new LayoutParams( PrimaryBannerWidth, PrimaryBannerHeight );
			mPrimaryBannerParam.leftMargin = (ScreenWidth - PrimaryBannerWidth) / 2;
			mPrimaryBannerParam.rightMargin = (ScreenWidth - PrimaryBannerWidth) / 2;
			mPrimaryBannerParam.topMargin = 0;
			mPrimaryBannerParam.bottomMargin= 0;				
		} else {
			// Portrait uses a 2:3 panel at full width, centred vertically; for 1080x1920 this
			// gives 1080 x 1620 with 150 px top and bottom margins.
			PrimaryBannerWidth = ScreenWidth;
			PrimaryBannerHeight = Math.min( (ScreenWidth * 3) / 2, ScreenHeight );
			mPrimaryBannerParam = new LayoutParams( PrimaryBannerWidth, PrimaryBannerHeight );
			mPrimaryBannerParam.leftMargin = 0;
			mPrimaryBannerParam.rightMargin = 0;
			mPrimaryBannerParam.topMargin = (ScreenHeight - PrimaryBannerHeight) / 2;
			mPrimaryBannerParam.bottomMargin = (ScreenHeight - PrimaryBannerHeight) / 2;
		}
		
		CloseButtonWidth = (PrimaryBannerWidth * 3) / 14;
		CloseButtonHeight = (PrimaryBannerHeight * 3) / 18;

		// The close button is made square from the smaller of the two fractions; for a 1620x1080
		// panel, 347 and 180 give a 180x180 button.
		CloseButtonWidth = Math.min(CloseButtonWidth, CloseButtonHeight);
		CloseButtonHeight = CloseButtonWidth;
		
		// The check area is two thirds of the panel width and one sixth of its height, e.g. 1080 x
		// 180 for a 1620x1080 panel.
		NoShowCheckWidth = (PrimaryBannerWidth * 6) / 9;
		NoShowCheckHeight = (PrimaryBannerHeight * 1) / 6;		
		
		//Define Show Animation
		showAnimation = new AlphaAnimation( 0.0f, 1.0f );
		showAnimation.setDuration(100);
		showAnimation.setAnimationListener( new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				Log.v( TAG, "Show Animation Start" );			
				act.runOnUiThread( new Runnable(){
					@Override
					public void run() {
						// The overlay starts INVISIBLE, so the fade-in must make it visible and
						// raise it above its siblings.
						outterLayout.setVisibility(View.VISIBLE);
						outterLayout.bringToFront();
					}});

				iBannerState = BANNER_STATE_ON_SHOWING;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Log.v( TAG, "Show Animation End" );
				iBannerState = BANNER_STATE_SHOWEN;
			}
		} );

		//Define Hide Animation
		hideAnimation = new AlphaAnimation( 1.0f, 0.0f );
		hideAnimation.setDuration(500);
		hideAnimation.setAnimationListener( new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				Log.v( TAG, "Hide Animation Start" );			
				iBannerState = BANNER_STATE_ON_CLOSEING;
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				Log.v( TAG, "Hide Animation End" );
				// Hiding the overlay and running the callback happen only once the fade-out ends,
				// so the banner stays on screen while it fades.
				DoHideEvent();
				bShown = false;
			}
		} );
			
		bannerLayout.setLayoutParams( mPrimaryBannerParam );

		parentsLayout = layout;	
		
		MakeBanner();
		MakeCloseButton();
		
		outterLayout = new RelativeLayout( act );
				
		// Because this full-size backdrop is clickable, it consumes taps outside the panel and
		// keeps them from reaching the views below the overlay.
		child = new View( act );
		child.setClickable(true);
		outterLayout.addView( child, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
		outterLayout.addView( bannerLayout, mPrimaryBannerParam );
		
		parentsLayout.addView( outterLayout, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT );
		// Added to the parent now but kept invisible until the show animation starts.
		outterLayout.setVisibility( View.INVISIBLE );
		
		iBannerState = BANNER_STATE_NOT_READY;
	}
	
	/**
	 * Does nothing while a request is in flight or after a successful load.
	 */
	public void Load() {
		Log.w( TAG, "LoadBanner bLoadedBanner,bLoading:"+bLoadedBanner+bLoading);
		if(false==bLoading && false==bLoadedBanner){
			LoadBanner();
		}
	}
	
	public void Show() {
		Log.v( TAG, "Show " );
		
		if( !bShowRequest ){
			bShowRequest = true;
		}
		
		// If nothing has loaded yet, the show happens later: LoadBanner leads to onLoadComplete,
		// which calls StartShowAnimaion.
		act.runOnUiThread( new Runnable() {
			
			@Override
			public void run() {
				Log.v(TAG,"bShown "+bShown);
				if( !bShown ){

					Log.v(TAG,"bLoadedBanner "+bLoadedBanner);
					if( bLoadedBanner ){
						StartShowAnimaion();
					} else {	
						LoadBanner();
					}
				}
			}
		} );
	}
	
	private void StartShowAnimaion(){				
		Log.v( TAG, "StartShowAnimaion  bShown,bShowRequest :"+bShown+bShowRequest);	
		
		// Without a pending Show request, a load that finishes, for example one started by Load,
		// only marks the banner ready.
		if( bShowRequest && !bShown ){
			act.runOnUiThread( new Runnable() {
				@Override
				public void run () {				
					outterLayout.startAnimation( showAnimation );
					outterLayout.requestLayout();
					outterLayout.getRootView().postInvalidate();
					bShown = true;
				};
			} );
		}
	}
	
	public void SetHideEvent( HideCallback callback ) {
		cb = callback;
	}
	
	private void DoHideEvent() {		
		// Also reached when loading fails, so the hide callback runs even if the banner was never
		// shown.
		act.runOnUiThread( new Runnable(){
			@Override
			public void run() {
				outterLayout.setVisibility( View.INVISIBLE );
				iBannerState = BANNER_STATE_CLOSED;
				
				if( cb != null ){
					cb.CallBack();
					cb = null;
				}
			}});
	}
	
	View child;
	
	public void Hide() {
		// A ticked check box sets the day-long opt-out and saves it before the banner closes.
		if( bNoShowChecked ) {
			BannerDefine.bNoShowToday = true;
			
			//Update Preference
			CyvilorAdvertise.UpdateProperty();
		}
		
		if( bShown ) {
			StartHideAnimaion();			
		}
		
		// Clearing this lets a later Load or Show send a new request.
		bLoading = false;
	}
	
	private void StartHideAnimaion(){
		outterLayout.startAnimation( hideAnimation );
		outterLayout.requestLayout();
		// Cleared at once rather than at the end of the animation, so a Show during the fade-out
		// is not blocked.
		bShown = false;	
	}
	
	private void MakeBanner(){		
		mBannerView = new BannerWebView(act, this);
		bannerLayout.SetCenterView( mBannerView );		
	}
	
	private void LoadBanner(){	
		Log.w( TAG, "LoadBanner bLoading:"+bLoading);
		
		if( !bLoading ){	
			// Each parameter adds "key=value&", so the body reads like
			// "g=...&u=...&p=...&c=...&v=...&" with a trailing ampersand.
			String postData = "";
			String	url = "http://banner.example:8888/pb.aspx";
			postData += makeParameter( "g", BannerDefine.ApplicationID );	// Game id
			postData += makeParameter( "u", BannerDefine.UniqueDeviceID );	// UUID
			postData += makeParameter( "p", BannerDefine.Platform );		// Platform
			postData += makeParameter( "c", BannerDefine.CountryCode );		// Country code
			postData += makeParameter( "v", BannerDefine.GameVersion );
			
			mBannerView.LoadBannerURL( url, postData );
		
			bLoading = true;
			
			iBannerState = BANNER_STATE_ON_LOADING;
		}
	}
	
	private void MakeCloseButton(){
		//Close Button
		String packageName = act.getPackageName();		
		int closeResId = act.getResources().getIdentifier( "btn_close_right_up_x", "drawable", packageName );
		// getIdentifier returns 0 when the app has no such drawable, in which case no close button
		// is added.
		if( 0 != closeResId ) {
			ImageButton ib = new ImageButton(act);
			ib.setBackgroundResource( closeResId );
			bannerLayout.SetRightTopCloseButton( ib, new NinePatchView.CloseButtonEvent() {				
				@Override
				public void onCloseButtonClick() {
					Hide();
				}
			}, CloseButtonWidth, CloseButtonHeight );
		}
		
		//Preference Check Button
		String	local;
		// Korean artwork is used only for the "kr" country code, compared without regard to case;
		// any other code gets English.
		if( BannerDefine.CountryCode.equalsIgnoreCase( "kr" ) ) {
			local = "kor";
		} else {
			local = "eng";
		}

		uncheckedResId = act.getResources().getIdentifier( "no_show_"+local+"_unchecked", "drawable", packageName );
		checkedResId = act.getResources().getIdentifier( "no_show_"+local+"_checked", "drawable", packageName );
		
		if( 0 != uncheckedResId && 0 != checkedResId ) {
			checkbutton = new ImageButton(act);
			checkbutton.setBackgroundResource( uncheckedResId );
			bannerLayout.SetRightBottomCheckNoShow( checkbutton, new NinePatchView.CheckNoShowEvent() {				
				@Override
				public void onNoShowEventClick() {
					// The image is swapped before the flag flips, so it shows the new state:
					// unchecked to checked, or back.
					if( bNoShowChecked ){
						checkbutton.setBackgroundResource(uncheckedResId);
					} else {
						checkbutton.setBackgroundResource(checkedResId);
					}
					
					bNoShowChecked = !bNoShowChecked;
				}
			}, NoShowCheckWidth, NoShowCheckHeight);	
		}
	}
	
	private String makeParameter( String key, String value ){ return String.format( "%s=%s&", key, value ); };

	@Override
	public void onLoadComplete(boolean bSuccess) {
		// A success marks the banner ready and shows it if a Show is pending; a failure closes the
		// overlay and fires the hide callback. In both cases the in-flight flag is cleared.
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
