package com.cyvilor.ad;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyvilor.EventQueue;
import com.cyvilor.uuid.DeviceUUID;

import java.util.Calendar;
import java.util.Locale;
 
public class CyvilorAdvertise
{ 
	private static void ShowFinishBannerCyvilor( String sMsg, String sLeftButton, String sRightButton)
	{
		ShowFinishBanner (sMsg, sLeftButton, sRightButton, _CyvilorFinishBannerListener);
	}
	
	private static void ShowFinishBannerCyvilor ()
	{
		ShowFinishBanner (_CyvilorFinishBannerListener);
	}
	
	private static FinishBanner.OnButtonClickListener _CyvilorFinishBannerListener = new FinishBanner.OnButtonClickListener() 
	{
		
		@Override public void onClickExit() 
		{
			EventQueue.PushEvent(new EventQueue.NativeCallBack() 
			{
				
				@Override
				public void NativeRun() {
					CallbackFinishBanner(1);
				}
			});
		}
		
		@Override
		public void onClickCancel() 
		{
			EventQueue.PushEvent(new EventQueue.NativeCallBack() 
			{
				@Override
				public void NativeRun() 
				{
					CallbackFinishBanner(0);
				}
			});	
		}
		
	};
	
	static Activity act = null;
	static RelativeLayout layout = null;
	static PrimaryBanner pb = null;
	static RollingBanner rb1 = null;	//two boxes for rolling banner ( Start Banner && Close_Show Banner )
	static RollingBanner rb2 = null;
	static FinishBanner fb = null;
	
	static boolean bInit = false; 
	static String Tag = CyvilorAdvertise.class.getSimpleName();
	static SharedPreferences mPrefs = null;
	
	public static void Init(final Activity activity, RelativeLayout parentslayout,final String ApplicationID ,final String platformID ,final String gameVersion)
	{
		DeviceUUID deviceUUID = new DeviceUUID(activity);
		BannerDefine.UniqueDeviceID = deviceUUID.udid1();
		
		BannerDefine.ApplicationID = ApplicationID ;
		BannerDefine.Platform = platformID ;
	
		BannerDefine.CountryCode = Locale.getDefault().getCountry().toLowerCase();
	
		if (gameVersion != null)
			BannerDefine.GameVersion = gameVersion;
				
		act = activity;
		int ScreenWidth = act.getWindowManager().getDefaultDisplay().getWidth();
		int ScreenHeight = act.getWindowManager().getDefaultDisplay().getHeight();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenWidth,ScreenHeight);
		if(parentslayout == null)
		{
			layout = new RelativeLayout(act);
			act.addContentView(layout, params);
		}else{
			layout = new RelativeLayout(act);
			parentslayout.addView(layout, params);
		}
		
		//SharePreference 처리
		LoadProperty();
		
		
		rb1 = new RollingBanner(act, layout,"s");
		rb2 = new RollingBanner(act, layout,"e");
		
		pb = new PrimaryBanner(act, layout);
		fb = new FinishBanner(act);
		
		//PreLoad
		rb1.Load();
		rb2.Load();
		
		bInit = true;
	}

	
	public static void LoadProperty()
	{
		if (mPrefs == null) 
		{
			mPrefs=act.getSharedPreferences(keyFilename,Context.MODE_PRIVATE);
		}
		
		int TodayDate = 0;
		int nNoShowTodayDate = 0;
		TodayDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR); //1 ~ 366
			
		nNoShowTodayDate = mPrefs.getInt(keyNoShowUntil, 0);
		BannerDefine.bNoShowToday = (nNoShowTodayDate == TodayDate)?true:false;
			
	
	}
	
	
	public static void UpdateProperty()
	{
		if (BannerDefine.bNoShowToday)
		{
			SharedPreferences.Editor mEditor = mPrefs.edit();
			int TodayDate = 0;
			TodayDate = Calendar.getInstance().get(Calendar.DAY_OF_YEAR); //1 ~ 366
			
			mEditor.putInt(keyNoShowUntil, TodayDate);
			mEditor.commit();
			
		}
	}
	
	static final String keyFilename = "CyvilorAdvertiseProperty";
	static final String keyNoShowUntil = "NoShowUntil";
	
	public final static String StartCode = "s";
	public final static String EndCode = "e";
	
	private static void _ShowFinishBanner(final FinishBanner.OnButtonClickListener listener)
	{
		
		if (!act.isFinishing() && fb != null) 
		{
			fb.SetButtonClickListener(listener);
			fb.show();
		}
		
	}
	
	public static void ShowFinishBanner(final String sMsg, final String sLeftButton, final String sRightButton,final FinishBanner.OnButtonClickListener listener)
	{
		
		act.runOnUiThread(new Runnable() 
		{
			@Override
			public void run() 
			{
				if (fb != null)
					fb.SetText(sMsg,sLeftButton,sRightButton);
				
				_ShowFinishBanner(listener);
			}
		});
	}
	
	public static void ShowFinishBanner(final FinishBanner.OnButtonClickListener listener)
	{
		if (!bInit)
			Log.w(Tag, "CyvilorAdvertise was not initlized. please Call Advertise.Init(...)");
		else
		{
			act.runOnUiThread(new Runnable() 
			{
				@Override
				public void run() 
				{
					_ShowFinishBanner(listener);
				}
			});	
		}
	}
	
	public static void ShowPrimaryBanner()
	{
		if (!bInit)
			Log.w(Tag, "CyvilorAdvertise was not initlized. please Call Advertise.Init(...)");
		else
		{
			LoadProperty();
			
			if (!act.isFinishing() && pb != null && !BannerDefine.bNoShowToday && !pb.isShown())
			{
				if (rb1.isShown())
					rb1.SetHideEvent(new RollingBanner.HideCallback()
					{
						@Override
						public void CallBack() 
						{
							act.runOnUiThread(new Runnable() 
							{	
								@Override
								public void run() 
								{	
									layout.setVisibility(View.VISIBLE);
									layout.bringToFront();
									pb.Show();
								}
							});												
						}
					});
				else if (rb2.isShown())
					rb2.SetHideEvent(new RollingBanner.HideCallback()
					{
						@Override
						public void CallBack() 
						{
							act.runOnUiThread(new Runnable() 
							{	
								@Override
								public void run() 
								{	
									layout.setVisibility(View.VISIBLE);
									layout.bringToFront();
									pb.Show();
								}
							});												
						}
					});
				else
				{
					act.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							layout.setVisibility(View.VISIBLE);
							layout.bringToFront();
						}
					});
					pb.Show();
				}
			}
		}
	}//ShowPrimaryBanner
	
	@Deprecated
	public static void ShowRollingBanner()
	{
		ShowRollingBanner(StartCode);
	}
	
	static native void CallbackFinishBanner(int buttonID);	//from FinishBanner	
	
	public static void ShowRollingBanner(String typeCode)
	{
		if (!bInit)
			Log.w(Tag, "CyvilorAdvertise was not initlized. please Call Advertise.Init(...)");
		else
		{
			final RollingBanner rb = StartCode.equals(typeCode)?rb1:rb2;
			
			// Rolling Banner is showen ... return
			if (!act.isFinishing() && rb != null && !rb.isShown())
			{
				if ((pb != null) && (pb.isShown() || pb.isLoading())  )
				{
					pb.SetHideEvent(new PrimaryBanner.HideCallback()
					{

						@Override
						public void CallBack() {
							
							act.runOnUiThread(new Runnable() 
							{
								
								@Override
								public void run() 
								{									
									layout.setVisibility(View.VISIBLE);
									layout.bringToFront();
									rb.Show();
								}
							});							
						
						}
						
					});
				}
				else			
				{
					act.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{
							layout.setVisibility(View.VISIBLE);
							layout.bringToFront();
						}
					});
			
					rb.Show();
				}
			}
		}
	}//ShowRollingBanner
	
	public static void HideRollingBanner()
	{
		if (!bInit)
		{
			Log.w(Tag, "CyvilorAdvertise was not initlized. please Call Advertise.Init(...)");
		}
		else
		{
			if (!act.isFinishing())
			{
				if (rb1.isShown())
				{
					act.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{							
							rb1.Hide();
						}
					});
				}
		
				if (rb2.isShown())
				{
					act.runOnUiThread(new Runnable() 
					{
						@Override
						public void run() 
						{							
							rb2.Hide();
						}
					});
				}
			}
		}
	}//Hide Rolling
	
	public static boolean isPrimaryBannerShown()
	{
		return ((pb != null) && (pb.isShown() || pb.isLoading()));
	}
}//CyvilorAdvertise class
