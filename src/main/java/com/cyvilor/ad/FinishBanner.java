/*
 * Builds an exit-confirmation dialog whose top area is a WebView banner kept at a fixed
 * width-to-height ratio, followed by a message line, two text buttons and a separate cancel
 * button. The constructor reads the orientation, starts loading the banner URL and registers
 * clients that flag a failed or mismatched page. onCreate builds the view tree with the WebView at
 * 1x1, and ReDraw resizes everything once the window has focus. Texts and image names live in the
 * Resource enum, whose constants share the static context and resources that the constructor sets.
 * Clicks either dismiss and notify the OnButtonClickListener or open an external list of other
 * apps.
 */
package com.cyvilor.ad;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FinishBanner extends Dialog implements View.OnClickListener
{
	/**
	 * Width divided by height for the banner in each orientation; ReDraw fits the largest box of
	 * this shape into the free space.
	 */
	final float LandscapeRatio = 2.594203f;
	final float PortraitRatio = 2.5889328f;
	/**
	 * Side of the square cancel button in dp, converted to pixels once as _cancelSize.
	 */
	final int _CancelDpSize = 50;

	static final String Tag = "FinishBanner";

	private Window _window = null;

	/**
	 * Static so the Resource enum can read them. A constructor must set them before any Resource
	 * constant is first touched, because the two-argument enum constructor looks up strings
	 * through _resource while the enum initialises. Each new dialog replaces both for every
	 * instance.
	 */
	private static Context _context = null;
	private static Resources _resource = null;

	//-----------------------------------------------------------------------------------------------------------------
	// 레이아웃
	//-----------------------------------------------------------------------------------------------------------------	
	private FrameLayout _frameLayout = null;
	private LinearLayout _rootLayout = null;	
	private LinearLayout _mainLayout = null;
	private LinearLayout _topLayout = null;
	private LinearLayout _buttonLayout = null;

	//-----------------------------------------------------------------------------------------------------------------
	// 베너 변수
	//-----------------------------------------------------------------------------------------------------------------	
	private WebView _webView = null;
	private TextView _msgTextView = null;
	private ResButton _cancelButton = null;
	private ResButton _leftButton = null;
	private ResButton _rightButton = null;

	/**
	 * Kept as fields so ReDraw can change widths and heights after layout; the views hold these
	 * same objects, so edits take effect on the next layout pass.
	 */
	private LinearLayout.LayoutParams _rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams _mainParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams _topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams _cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams _msgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams _buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	private LinearLayout.LayoutParams _buttonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);	
	private LinearLayout.LayoutParams _webParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

	private final int _defaultPadding;
	private final int _cancelSize;
	/**
	 * Read once at construction, and layout, padding and the cancel image are all chosen from it,
	 * so a later rotation is not picked up by this instance.
	 */
	private final int _orientation;
	private final float _contextRatio;
	private final int _buttonMargin;

	private OnButtonClickListener _onButtonClickListener = null;
	private CustomWebClient _webClient = new CustomWebClient();
	/**
	 * Set when the page fails to load or its title does not match; from then on ReDraw collapses
	 * the banner to height 0 and keeps the message and buttons.
	 */
	private boolean _IsWebError = false;
	
	/**
	 * Called after the dialog has been dismissed: onClickCancel for the cancel button, onClickExit
	 * for the right button.
	 */
	public interface OnButtonClickListener
	{		
		void onClickExit();
		void onClickCancel();
	}

	public FinishBanner(Context context)
	{		
		super(context);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setCanceledOnTouchOutside(false);

		_context = context;
		_resource = context.getResources();
		_orientation = _context.getResources().getConfiguration().orientation;

		_window = getWindow();
		// The transparent background and zero decor padding leave only the dialog's own layouts
		// and drawables visible; onCreate sets the decor padding again.
		_window.setBackgroundDrawableResource(android.R.color.transparent);
		_window.getDecorView().setPadding(0, 0, 0, 0);

		_defaultPadding = _GetDipToPixel(10);		
		_cancelSize = _GetDipToPixel(_CancelDpSize);
		
		if(_orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			_contextRatio = LandscapeRatio;
			_buttonMargin = _GetDipToPixel(10);
			// Resource constants are shared static state, so this swaps the cancel image for every
			// dialog. It is also the first touch of the enum, which needs _resource to be set
			// above.
			Resource.Image_CancelButton.SetName("fb_cancel_button1");
		}
		else
		{
			_contextRatio = PortraitRatio;
			_buttonMargin = _GetDipToPixel(5);
			Resource.Image_CancelButton.SetName("fb_cancel_button2");		
		}

		_webView = new WebView(_context);
		// Loading starts before the dialog is shown, so the page can finish while the WebView is
		// still 1x1.
		_webView.loadUrl( GetURL() );
		_webView.getSettings().setJavaScriptEnabled(true);	      
		_webView.getSettings().setUseWideViewPort(true);
		_webView.getSettings().setLoadWithOverviewMode(true);				
		_webView.setInitialScale(100);
		_webView.setHorizontalScrollBarEnabled(false);
		_webView.setVerticalScrollBarEnabled(false);
		_webView.setWebViewClient(_webClient);
		_webView.setWebChromeClient(new WebChromeClient(){
	            public void onReceivedTitle(WebView view, String title) {
	            	      
				Log.v(Tag, "onReceivedTitle : " + title);  

				// String.matches treats ApplicationID as a regular expression that must match the
				// whole title; any other title marks the banner as failed.
				if(title.matches(BannerDefine.ApplicationID) == false)
				{
					_SetWebviewError();	
				}
	            }
	        });
		
	}
	
	@Override
	public void onClick(View v)
	{
		// Cancel and the right button dismiss first and then notify the listener. The left button
		// leaves the dialog open and hands the other-apps URL to whichever activity handles
		// ACTION_VIEW.
		if(v == _cancelButton)
		{
			dismiss();
			
			if(_onButtonClickListener != null)
			{
				_onButtonClickListener.onClickCancel();
			}
		}
		else if(v == _rightButton)
		{
			dismiss();
			
			if(_onButtonClickListener != null)
			{
				_onButtonClickListener.onClickExit();
			}
		}
		else if(v == _leftButton)
		{
			Uri uri = Uri.parse(GetURLOtherApps());
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, uri);
			_context.startActivity(intent);	   
		}
	}
	
	public void SetButtonClickListener(OnButtonClickListener listener)
	{
		_onButtonClickListener = listener;		
	}

	/**
	 * Converts dp to pixels with the display density, truncating toward zero; zero and negative
	 * sizes come back unchanged. For example, 10 at density 2.0 gives 20.
	 */
	private int _GetDipToPixel(int size)
	{
		return (size > 0) ? (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, _context.getResources().getDisplayMetrics()) : size;
	}
	
	/**
	 * Visible frame of the window that holds the decor view, without the areas taken by system
	 * bars; ReDraw treats its size as the space available.
	 */
	private Rect _GetScreenRect()
	{
		Rect outRect = new Rect();
		_window.getDecorView().getWindowVisibleDisplayFrame(outRect);

		return outRect;
	}	
	
	/**
	 * Values are appended without URL encoding, so each BannerDefine field goes into the query as
	 * it stands.
	 */
	public static String GetURL()
	{
		String sURL = "http://b.studio.example:8888/e.aspx";
		sURL += "?g=" + BannerDefine.ApplicationID;
		sURL += "&&v=" + BannerDefine.GameVersion;
		sURL += "&u=" + BannerDefine.UniqueDeviceID;
		sURL += "&p=" + BannerDefine.Platform;
		sURL += "&c=" + BannerDefine.CountryCode;

		Log.v(Tag, "GetURL :  " + sURL);	

		return sURL;
	}	
		
	/**
	 * Same query fields as GetURL; the left button opens this address.
	 */
	public static String GetURLOtherApps()
	{
		String sURL = "http://mobile.studio.example/mlist/list.asp";
		sURL += "?g=" + BannerDefine.ApplicationID;
		sURL += "&v=" + BannerDefine.GameVersion;
		sURL += "&u=" + BannerDefine.UniqueDeviceID;
		sURL += "&p=" + BannerDefine.Platform;
		sURL += "&c=" + BannerDefine.CountryCode;

		Log.v(Tag, "GetURLOtherApps :  " + sURL);	

		return sURL;
	}

	/**
	 * Runs the base constructor first so the static resources exist before the names are
	 * overwritten. onCreate reads the names, so they must be set before the dialog is shown.
	 */
	public FinishBanner(Context context, String sMsg, String sLeftButton, String sRightButton)
	{
		this(context);

		Resource.Msg.SetName(sMsg);
		Resource.LeftButton.SetName(sLeftButton);
		Resource.RightButton.SetName(sRightButton);		
	}

	/**
	 * Stores the texts in the shared Resource constants. If onCreate has already built the views
	 * they are updated at once; otherwise onCreate picks up the stored values.
	 */
	public void SetText(String sMsg, String sLeftButton, String sRightButton)
	{
		Resource.Msg.SetName(sMsg);
		Resource.LeftButton.SetName(sLeftButton);
		Resource.RightButton.SetName(sRightButton);

		if(_leftButton != null)
		{
			_leftButton.setText(Resource.LeftButton.GetName());
		}

		if(_rightButton != null)
		{
			_rightButton.setText(Resource.RightButton.GetName());
		}

		if(_msgTextView != null)
		{
			_msgTextView.setText(Resource.Msg.GetName());
		}
	}

	/*------------------------------------------------------------------------------------------------------------------
	대화상자 Resource
	-------------------------------------------------------------------------------------------------------------------*/
	enum Resource
	{
		/**
		 * Text entries take a string-resource key and a default used when the app defines no such
		 * string. Image entries hold a drawable name that GetImage resolves at call time.
		 */
		Msg("fb_message", "게임을 종료하시겠습니까?"),
		LeftButton("fb_left_button_name", "추천게임 보기"),
		RightButton("fb_right_button_name", "종료하기"),

		Image_LeftButton("fb_left_button"),
		Image_RightButton("fb_right_button"),
		Image_CancelButton("fb_cancel_button1"),
		Image_TopLayout("fb_top_layout"),		
		Image_MainLayout("fb_main_layout");

		private String _sName = null;

		public String GetName()
		{
			return _sName;
		}

		/**
		 * Changes the name for every dialog, since each enum constant is a single shared instance.
		 */
		public void SetName(String sName)
		{
			Log.e("Hi", "SetName ");
			_sName = sName;
		}		

		Resource(String sName)
		{
			_sName = sName;
		}		

		/**
		 * Runs during enum initialisation; getIdentifier returns 0 for an unknown key, and then
		 * the default text is kept.
		 */
		Resource(String sKey, String sDefault)
		{
			Log.e("CloseDialog", "SSSSSSSS " + sDefault);
			_sName = _GetString(sKey);

			if(_sName == null)
			{
				_sName = sDefault;
			}
		}

		private String _GetString(String key)
		{
			int id = _GetResourceID(key, "string");
			return (id == 0) ? null : _resource.getString(id);
		}

		/**
		 * Looks up the current name, so a SetName change is seen on the next call; returns null
		 * when no drawable of that name exists.
		 */
		private Drawable GetImage()
		{
			int id = _GetResourceID(_sName, "drawable");
			return (id == 0) ? null : _resource.getDrawable(id);
		}		

		private int _GetResourceID(String key, String type)
		{
			return _resource.getIdentifier(key, type, _context.getPackageName());
		}
	}

	/**
	 * A button whose click goes to the banner's onClick and whose background is the named drawable
	 * when one exists; with no drawable the platform's default button look remains.
	 */
	class ResButton extends Button
	{
		private Drawable _drawable = null;
		private FinishBanner _banner = null;

		public ResButton(FinishBanner banner, String sText, Resource image)
		{
			super(_context);

			_banner = banner;
			this.setOnClickListener(_banner);

			_drawable = image.GetImage();
			this.setGravity(Gravity.CENTER);

			if(_drawable != null)
				this.setBackgroundDrawable(_drawable);	

			if(sText != null)
				this.setText(sText);
		}

		/**
		 * Lets onCreate switch the right button to white text only when a custom background is
		 * drawn.
		 */
		public boolean IsBackgroundImage()
		{
			return (_drawable != null);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Log.v(Tag, "HiDialog onCreate");

		
		// These fixed dp paddings are applied on every creation, replacing any set earlier through
		// SetPaddingLandscape or SetPaddingPortrait.
		if(_orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			SetPaddingLandscape(25, 20, 25, 20);
		}
		else
		{
			SetPaddingPortrait(10, 20, 10, 20);		
		}
		
		_frameLayout = new FrameLayout(_context);
		FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		frameParams.gravity = Gravity.CENTER;
		setContentView(_frameLayout, frameParams);


		_rootLayout = new LinearLayout(_context);
		_frameLayout.addView(_rootLayout, _rootParams);

		_mainLayout = new LinearLayout(_context);
		_mainLayout.setId(65535);
		_mainLayout.setOrientation(LinearLayout.VERTICAL);
		
		_cancelButton = new ResButton(this, null, Resource.Image_CancelButton);
		_cancelButton.setId(65534);			

		_cancelParams.width = _cancelSize;
		_cancelParams.height = _cancelSize;
		_mainParam.gravity = Gravity.CENTER;

		// In landscape the cancel button sits at the top left of a slot to the right of the main
		// layout, and ReDraw gives the main layout a left margin of _cancelSize to balance it. In
		// portrait it sits above the main layout, aligned right.
		if(_orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			_rootLayout.setOrientation(LinearLayout.HORIZONTAL);
			_cancelParams.gravity = Gravity.TOP | Gravity.LEFT;
			_rootLayout.addView(_mainLayout, _mainParam);
			_rootLayout.addView(_cancelButton, 1, _cancelParams);
		}
		else
		{
			_rootLayout.setOrientation(LinearLayout.VERTICAL);
			_cancelParams.gravity = Gravity.RIGHT;
			_rootLayout.addView(_cancelButton, _cancelParams);
			_rootLayout.addView(_mainLayout, _mainParam);
		}		

		_topLayout = new LinearLayout(_context);
		_topLayout.setOrientation(LinearLayout.VERTICAL);

		_topParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		_topParams.gravity = Gravity.CENTER;

		_mainLayout.addView(_topLayout, _topParams);

		_webParams.gravity = Gravity.CENTER;
		// At 1x1 pixel the WebView can load without taking space; ReDraw gives it a real size once
		// the window has focus.
		_webParams.width = 1;
		_webParams.height = 1;
		_topLayout.addView(_webView, _webParams);        

		_msgTextView = new TextView(_context);
		_msgTextView.setTextColor(Color.BLACK);

		_msgParams.gravity = Gravity.CENTER;
		_msgParams.topMargin = _defaultPadding/2;
		_msgParams.bottomMargin = _defaultPadding/2;

		_msgTextView.setText(Resource.Msg.GetName());
		_topLayout.addView(_msgTextView, _msgParams);

		_buttonLayout = new LinearLayout(_context);		

		LinearLayout.LayoutParams buttonLayoutParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParam.gravity = Gravity.CENTER; 
		_mainLayout.addView(_buttonLayout, buttonLayoutParam);

		_leftButton = new ResButton(this, Resource.LeftButton.GetName(), Resource.Image_LeftButton);
		_rightButton = new ResButton(this, Resource.RightButton.GetName(), Resource.Image_RightButton);

		if(_rightButton.IsBackgroundImage())
		{
			_rightButton.setTextColor(Color.WHITE);
		}

		_buttonParams.gravity = Gravity.CENTER;
		_buttonParams.leftMargin = _buttonMargin;
		_buttonParams.rightMargin = _buttonMargin;
		// Both buttons get the same weight, and ReDraw also sets an explicit width for each.
		_buttonParams.weight = 5;
		_buttonParams.height = _GetDipToPixel(50);	

		_buttonLayout.addView(_leftButton, _buttonParams);
		_buttonLayout.addView(_rightButton, _buttonParams);
	
		_SetMargin();
	}
	
	private void _SetMargin()
	{		
		_buttonLayoutParams.leftMargin = _defaultPadding;	

		// The top layout has half padding at the bottom and the button row half at the top, so the
		// gap between message and buttons is one full padding.
		_topLayout.setPadding(_defaultPadding, _defaultPadding, _defaultPadding, _defaultPadding/2);
		_buttonLayout.setPadding(_defaultPadding, _defaultPadding/2, _defaultPadding, _defaultPadding);
	}

	/**
	 * Both WebView clients call this. If the window already has focus the layout is recomputed
	 * now; otherwise the next focus gain runs ReDraw with the flag set.
	 */
	private void _SetWebviewError()
	{
		_IsWebError = true;
		_webParams.height = 0;

		if(_window.getDecorView().hasWindowFocus())
		{
			ReDraw();
		}
	}
	
	private void _SetPadding(int left, int top, int right, int bottom)
	{
		_window.getDecorView().setPadding(_GetDipToPixel(left), _GetDipToPixel(top), _GetDipToPixel(right), _GetDipToPixel(bottom));
	}

	/**
	 * Values are in dp and apply only when the dialog's orientation matches. Each returns this, so
	 * the two can be chained.
	 */
	public FinishBanner SetPaddingLandscape(int left, int top, int right, int bottom)
	{
		if(_orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			_SetPadding(left, top, right, bottom);
		}

		return this;
	}

	public FinishBanner SetPaddingPortrait(int left, int top, int right, int bottom)
	{
		if(_orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			_SetPadding(left, top, right, bottom);
		}

		return this;
	}

	/**
	 * Fits the banner into the visible frame minus decor padding and the top layout's side
	 * padding, and vertically minus the rest of the root layout; in landscape two cancel widths
	 * are removed too. One side then shrinks to keep _contextRatio, and the buttons and
	 * backgrounds are sized to match. It reads current view heights, so it needs a finished layout
	 * pass.
	 */
	public void ReDraw()
	{
		Rect screenRect = _GetScreenRect();
        int screenWidth = screenRect.right - screenRect.left;
      
        int screenHeight = screenRect.bottom - screenRect.top;        
        
        int paddingWidth = _window.getDecorView().getPaddingLeft()  + _window.getDecorView().getPaddingRight() + _topLayout.getPaddingLeft() + _topLayout.getPaddingRight();
        int paddingHeight = _window.getDecorView().getPaddingTop() + _window.getDecorView().getPaddingBottom();

		int bannertWidth = screenWidth - paddingWidth;
		// The height of everything except the banner is taken as the root height minus the current
		// WebView height.
		int bannerHeight = screenHeight - paddingHeight - (_rootLayout.getHeight()-_webView.getHeight());

		if(_orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			bannertWidth = bannertWidth - _cancelSize*2;
		}
			
		Log.e(Tag, "11111111111  bannertWidth  " + bannertWidth  + "   bannerHeight : " + bannerHeight);

		// Landscape example: a width of 830 and height of 261 give 830 / 2.594 ≈ 319, which is
		// more than 261. The width therefore shrinks to 261 * 2.594 ≈ 677 and the height stays
		// 261.
		if(bannertWidth > bannerHeight )
		{
			int width = (int) (bannertWidth / _contextRatio);
			if(width > bannerHeight)
			{
				bannertWidth = (int) (bannerHeight*_contextRatio);
			}
			else
			{
				bannerHeight = width;
			}
		}
		else
		{
			// Portrait example: 300 wide and 400 high give 400 * 2.589 ≈ 1035, which is wider than
			// 300, so the height becomes 300 / 2.589 ≈ 115.
			int width = (int) (bannerHeight * _contextRatio);	

			Log.v(Tag, "bannertWidth < bannerHeight   2222222   width  "+ width  +  "   bannertWidth : " + bannertWidth);
		
			if(width > bannertWidth)
			{
				bannerHeight = (int) (bannertWidth / _contextRatio);
			}
			else
			{
				bannertWidth = width;			
			}
		}

		Log.e(Tag, "22222222222  bannertWidth  " + bannertWidth  + "   bannerHeight : " + bannerHeight);

		// The width is still computed on error, so the button row keeps its size.
		if(_IsWebError)
		{
			bannerHeight = 0;
		}
		
		
		_webParams.height = bannerHeight;
		_webParams.width = bannertWidth;
		_webView.setLayoutParams(_webParams);

		int rootWidth = _topLayout.getPaddingLeft() + bannertWidth + _topLayout.getPaddingRight();

		if(_orientation == Configuration.ORIENTATION_LANDSCAPE)
		{
			_mainParam.setMargins(_cancelSize, 0, 0, 0);
		}

		// Keeps the current non-banner height and adds the new banner height.
		_rootParams.height = _rootLayout.getHeight()-_webView.getHeight() + bannerHeight;
		_rootParams.width = rootWidth;

		// Each button gets half the banner width minus its two side margins: for 677 and a
		// 10-pixel margin, 338.5 - 20 truncates to 318.
		_buttonParams.width = (int)((bannertWidth * 0.5f) - (_buttonMargin*2)); 

		Drawable mainLayoutImage = Resource.Image_MainLayout.GetImage();

		if(mainLayoutImage != null)
		{
			_mainLayout.setBackgroundDrawable(mainLayoutImage);
			
			_mainParam.width = _rootParams.width;
			
			if(_orientation == Configuration.ORIENTATION_LANDSCAPE)
			{				
				_mainParam.height = _rootParams.height;
			}
			else
			{				
				// In portrait the cancel button sits above the main layout inside the root, so its
				// height is taken off the main background.
				_mainParam.height = _rootParams.height-_cancelSize;				
			}
		}

		Drawable topLayoutImage = Resource.Image_TopLayout.GetImage();

		if(topLayoutImage != null)
		{
			_topLayout.setBackgroundDrawable(topLayoutImage);

			// Same rule as the root: current non-banner height of the top layout plus the new
			// banner height.
			_topParams.height = _topLayout.getHeight()-_webView.getHeight() + bannerHeight;
		}

		_window.getDecorView().invalidate();		
	}	
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);

		// Sizes are known only after the window is shown, so sizing runs each time focus is
		// gained.
		if(hasFocus)
		{
			ReDraw();
		}
	}


	/**
	 * Sends every link tapped in the banner to an external activity instead of loading it in the
	 * WebView.
	 */
	private class CustomWebClient extends WebViewClient
    {    	
        @Override
        public void onPageFinished(WebView view, String url)
        {    
        	Log.w(Tag, String.format("!!!!!!!!!!!!!!!!!!!!!!  onPageFinished: %s", url));
        }

        @Override        
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
        	Log.w(Tag, String.format("!!!!!!!!!!!!!!!!!!!!!!  shouldOverrideUrlLoading: %s", url));        

        	Context context = view.getContext();

        	Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        	try
        	{
        		context.startActivity(intent);
        	}
        	catch(ActivityNotFoundException e)
        	{
        		Log.w(Tag, "No activity opens " + url);
        	}

        	// Returning true stops the WebView from loading the URL itself, even when no activity
        	// could open it.
        	return true;
        }

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			super.onReceivedError(view, errorCode, description, failingUrl);

			// A load error collapses the banner the same way a title mismatch does.
			_SetWebviewError();			
			
			Log.w(Tag, String.format("!!!!!!!!!!!!!!!!!!!!!!  onReceivedError: %s", description));
			Log.w(Tag, String.format("!**********ERROR*  Code: %d  Desc: %s  URL: %s", errorCode, description, failingUrl));       
		}
    }	
}
