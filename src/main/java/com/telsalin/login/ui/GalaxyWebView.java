/*
 * Wraps an Android WebView in a full-screen FrameLayout that shows a progress dialog while pages
 * load. The web view stays invisible until a page finishes loading. The constructor builds the
 * settings, the clients and the child view. setScale and then initView place the page by turning a
 * scaled rectangle into padding on the frame, so the web view fills only that area. Links load
 * inside the same view, and a static field holds the latest instance, which the page-finished
 * callback uses.
 */
package com.telsalin.login.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class GalaxyWebView extends FrameLayout {
	private static final String TAG = GalaxyWebView.class.getSimpleName();

	public final static FrameLayout.LayoutParams FRAMELAYOUT_FILL = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);
	public final static FrameLayout.LayoutParams FRAMELAYOUT_TOP_LEFT = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.LEFT
			| Gravity.TOP);
	public final static FrameLayout.LayoutParams FRAMELAYOUT_WRAP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

	private static GalaxyWebView mSingleton = null;
	private Context mContext = null;
	private ProgressDialog mSpinner;
	private WebView mWebView;

	private float mScaleW = 1.0F;
	private float mScaleH = 1.0F;

	/**
	 * Scaled position and size of the page area, set by initView and turned into padding by
	 * calculateView.
	 */
	private float mX, mW;
	private float mY, mH;
	private int mWidth;
	private int mHeight;
	private int mPaddingLeft;
	private int mPaddingTop;
	private int mPaddingRight;
	private int mPaddingBottom;

	private boolean mIsLoaded = false;

	public boolean isLoaded() {
		return mIsLoaded;
	}

	/**
	 * This three-argument overload colours only the inner web view, while the one-argument calls
	 * in this class set the frame's own background.
	 */
	public void setBackgroundColor(int r, int g, int b) {
		if (mWebView != null) {
			mWebView.setBackgroundColor(Color.rgb(r, g, b));
		}
	}
	
	private class GalaxyWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, android.graphics.Bitmap favicon) {
			Log.i(TAG, "onPageStarted called url:" + url);
			super.onPageStarted(view, url, favicon);
			// Runs on every page start, including links routed through shouldOverrideUrlLoading,
			// so the spinner shows for each navigation.
			mSpinner.show();
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			Log.i(TAG, "doUpdateVisitedHistory called url:" + url + ", isReload:" + isReload);
			super.doUpdateVisitedHistory(view, url, isReload);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Log.i(TAG, "shouldOverrideUrlLoading called url:" + url);
			// Every link is loaded into this same view, and returning true tells the WebView the
			// URL has been handled.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			Log.i(TAG, "onPageFinished called url:" + url);
			super.onPageFinished(view, url);
			// Marks the view loaded and reveals the web view, which starts invisible; the spinner
			// is dismissed either here or in onReceivedError.
			mIsLoaded = true;
			mSpinner.dismiss();
			mSingleton.setBackgroundColor(Color.TRANSPARENT);
			mWebView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.i(TAG, "onReceivedError called!!");
			super.onReceivedError(view, errorCode, description, failingUrl);
			// On error only the spinner is dismissed; the web view keeps its visibility, so it
			// stays hidden if no page has finished.
			mSpinner.dismiss();
		}
	}

	private class GalaxyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Log.i(TAG, "onProgressChanged called newProgress:" + newProgress);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
			Log.i(TAG, "onJsAlert called url:" + url + ", message:" + message + ", result:" + result);

			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

	}

	public GalaxyWebView(Context context) {
		super(context);
		mSingleton = this;
		mContext = context;

		// The context must be an Activity for this cast; calculateView reads the display size
		// again.
		mWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		mHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();

		setLayoutParams(FRAMELAYOUT_FILL);
		setBackgroundColor(Color.TRANSPARENT);

		mSpinner = new ProgressDialog(mContext);
		mSpinner.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mSpinner.setMessage("Loading...");

		mWebView = new WebView(mContext);
		mWebView.setVerticalScrollBarEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(true);
		mWebView.setWebViewClient(new GalaxyWebViewClient());
		mWebView.setWebChromeClient(new GalaxyWebChromeClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setSavePassword(false);
		mWebView.getSettings().setSaveFormData(false);
		mWebView.clearCache(true);
		mWebView.setLayoutParams(FRAMELAYOUT_FILL);
		// Stays hidden until onPageFinished, so a partly loaded page is not shown.
		mWebView.setVisibility(View.INVISIBLE);
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		mWebView.getSettings().setUseWideViewPort(true);
		// The initial scale is given in percent, so 1 combined with the wide viewport starts the
		// page zoomed out as far as the view allows.
		mWebView.setInitialScale(1);
		
		addView(mWebView, FRAMELAYOUT_TOP_LEFT);
	}

	/**
	 * Call this before initView, which multiplies by these factors.
	 */
	public void setScale(float w, float h) {
		mScaleW = w;
		mScaleH = h;
	}

	public void setJavaScriptEnabled(boolean enable) {
		if (mWebView != null) {
			mWebView.getSettings().setJavaScriptEnabled(enable);
		}
	}

	public void setZoomControls(boolean bCheck) {
		if (mWebView != null) {
			mWebView.getSettings().setBuiltInZoomControls(bCheck);
			mWebView.getSettings().setSupportZoom(bCheck);
		}
	}

	public void addJavascriptInterface(Object jsObject, String name) {
		if (mWebView != null) {
			mWebView.addJavascriptInterface(jsObject, name);
		}
	}

	public void calculateView() {
		mWidth = ((Activity) mContext).getWindowManager().getDefaultDisplay().getWidth();
		mHeight = ((Activity) mContext).getWindowManager().getDefaultDisplay().getHeight();

		mPaddingLeft = (int) (mX);
		mPaddingTop = (int) (mY);
		// Right and bottom padding are what is left of the display; a width of 1080 with mX 100
		// and mW 800 gives 180.
		mPaddingRight = mWidth - (int) (mX) - (int) (mW);
		mPaddingBottom = mHeight - (int) (mY) - (int) (mH);

		setPadding(mPaddingLeft, mPaddingTop, mPaddingRight, mPaddingBottom);
	}

	public void initView(int x, int y, int dx, int dy) {
		// With a scale of 1.5, x 40 and dx 400 give mX 60 and mW 600.
		mX = x * mScaleW;
		mY = y * mScaleH;
		mW = dx * mScaleW;
		mH = dy * mScaleH;

		calculateView();
	}

	public void openUrl(String urlStr) {
		if (mWebView != null) {
			mWebView.loadUrl(urlStr);
		}
	}

	public void closeUrl() {
		if (mWebView != null) {
			// Only steps back in the history; the view is neither hidden nor removed.
			mWebView.goBack();
		}
	}

}
