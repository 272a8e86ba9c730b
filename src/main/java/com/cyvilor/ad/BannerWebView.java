package com.cyvilor.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.apache.http.util.EncodingUtils;

public class BannerWebView extends WebView {
	final String 	TAG 				= getClass().getName();
	boolean 		bHasError 			= false;
	Activity		act					= null;
	String			bannerURL;
	String			post;
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" }) 
	public BannerWebView(Activity activity , WebViewEvent listener) {
		super(activity);
		act = activity;
		WebViewEventListener = listener;
		
		WebSettings webSet = getSettings();		
		webSet.setCacheMode(WebSettings.LOAD_DEFAULT);
		webSet.setJavaScriptCanOpenWindowsAutomatically(true);
		webSet.setJavaScriptEnabled(true);
		webSet.setSupportZoom(true);
		webSet.setUseWideViewPort(true);
		webSet.setRenderPriority(RenderPriority.HIGH);
		
		webSet.setDefaultZoom(ZoomDensity.FAR);	

		webSet.setLoadWithOverviewMode(true);
		
		setScrollbarFadingEnabled(false);
		setVerticalScrollBarEnabled(false);	
		setHorizontalScrollBarEnabled(false);
		
		setFocusable(true);

		setWebViewClient(new BannerWebViewClient());
		setWebChromeClient(new BannerChromeClient());
	}
	
	public int vpos()
	{
		return computeVerticalScrollOffset();
	}
	
	public int xpos()
	{
		return computeHorizontalScrollOffset();
	}
	
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		Log.d("InnerWebView", "onScrollChanged : "+l+","+t+"/from "+oldl+","+oldt);
	}


	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
	}
	
	
	
	class BannerWebViewClient extends WebViewClient {
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			
			Log.w(TAG, "onPageStarted :" + url);
			
			if (!url.equalsIgnoreCase(bannerURL))
			{
				Uri uri = Uri.parse(url);
				Intent intent =  new Intent(Intent.ACTION_VIEW, uri);
				try
				{
					act.startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					Log.w(TAG, "No activity opens " + url);
				}
				if (view.canGoBack())
					view.goBack();
			}
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
			boolean bOverrideURL = false;
			
			Log.w(TAG, "shouldOverrideUrlLoading URL = " + url);
			
			if (!url.equalsIgnoreCase(bannerURL))
			{
				bOverrideURL = true;
				Uri uri = Uri.parse(url);
				Intent intent =  new Intent(Intent.ACTION_VIEW, uri);
				try
				{
					act.startActivity(intent);
				}
				catch (ActivityNotFoundException e)
				{
					Log.w(TAG, "No activity opens " + url);
				}
			}
		

			return bOverrideURL;
		}
		
		

		@Override
		public void onPageFinished(WebView view, String url) {
			
			Log.w(TAG, "onPageFinished :" + url);
			
			if (bHasError == false)
			{
				if (!url.equalsIgnoreCase(bannerURL))
					bHasError = true;
				else if (view.getTitle() == null)
					bHasError = true;
				else if (!view.getTitle().matches(BannerDefine.ApplicationID))
					bHasError = true;
			}
			
			if (WebViewEventListener != null)
				WebViewEventListener.onLoadComplete( (bHasError == true) ? false :true );
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Log.w(TAG, "ErrorCode = " + errorCode + ", " + description);
			bHasError = true;
		}
		
	}
	
	class BannerChromeClient extends WebChromeClient {
		 @Override
		public void onReceivedTitle(WebView view, String title) {
			
			 Log.w(TAG, "onReceivedTitle :" + title);
			 if (!title.matches(BannerDefine.ApplicationID))
				 bHasError = true;
		}
	}
	
	public void LoadBannerURL(String url, String Param) {

		bannerURL = url;
		post = Param;
		bHasError = false;
		
		if ( BannerDefine.MethodType.matches("GET") )
		{
			Log.w(TAG , "LoadBannerURL :" + url );
			bannerURL = bannerURL  + "?"+post;
			loadUrl(bannerURL);
		}
		else
		{
			postUrl(bannerURL, EncodingUtils.getBytes(post, "UTF-8"));
		}
	}
	
	public interface  WebViewEvent 
	{
		abstract void onLoadComplete(boolean bIsSusscess);
	}
	
	final WebViewEvent WebViewEventListener;
}
