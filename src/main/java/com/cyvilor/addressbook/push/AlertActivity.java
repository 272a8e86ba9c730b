/*
 * Shows a received push message as a dialog over an otherwise bare activity. onCreate reads
 * pushType, title, message and icon URL from the launching intent's extras. It builds an
 * AlertDialog, sets its icon through setIcon, shows it and plays the default notification sound.
 * OK either starts the app's launch activity or opens the "URL" extra with a view intent,
 * depending on pushType. Cancel and the Back key cancel the dialog. Both buttons and Back also
 * call finish, so the activity closes together with the dialog.
 */
package com.cyvilor.addressbook.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import java.io.BufferedInputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AlertActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// No title bar and no window background, so only the dialog is visible.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawable(null);

		Log.w("GCMAlertActivity", "AlertActivity OnCreate");

		final Bundle bundle = getIntent().getExtras();

		// Defaults to 0 when the extra is absent. It is final so the OK listener can read it.
		final int pushType = bundle.getInt("pushType", 0);
		String titleName = bundle.getString("titleName");
		String pushMsg = bundle.getString("pushMsg");
		String sURLIcon = bundle.getString("URLIcon");

		AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(titleName).setMessage(pushMsg)
				.setOnKeyListener(new DialogInterface.OnKeyListener()
				{
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
					{
						boolean ret = false;
						// Only Back is consumed; returning false leaves every other key to the
						// dialog's default handling.
						if (keyCode == KeyEvent.KEYCODE_BACK)
						{
							dialog.cancel();
							finish();

							ret = true;
						}

						return ret;
					}
				}).setPositiveButton("OK", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{										
						// A pushType matching no case just closes the activity.
						switch(pushType)
						{
							case CyvilorGCMIntentService.PUSH_EVENT_RUNAPP:
							{
								Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
								// FLAG_ACTIVITY_SINGLE_TOP reuses the launch activity if it is
								// already on top instead of stacking a new copy.
								launchIntent.setFlags(launchIntent.getFlags()|Intent.FLAG_ACTIVITY_SINGLE_TOP);
								startActivity(launchIntent);
							}
							break;
							case CyvilorGCMIntentService.PUSH_EVENT_URL_HTTP:
							case CyvilorGCMIntentService.PUSH_EVENT_URL_MARKET:
							case CyvilorGCMIntentService.PUSH_EVENT_BANNER:
							{
								// The target address is read from the extras only when OK is
								// pressed. The HTTP, market and banner types all open it the same
								// way.
								String sURL = bundle.getString("URL");
								Log.e("AlertActivity", "sURL  "+sURL);
								Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(sURL));
								startActivity(intent);								
							}
							break;
						}
						
						finish();
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.cancel();
						finish();
					}
				});

		// Runs before create() so the icon is part of the built dialog. The icon download happens
		// here, synchronously.
		setIcon(builder, sURLIcon);		
		
		builder.create().show();

		// The default notification sound is played on the notification stream once the dialog is
		// up.
		Ringtone r = RingtoneManager.getRingtone(this, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
		r.setStreamType(AudioManager.STREAM_NOTIFICATION);
		r.play();
	}

	private void setIcon(AlertDialog.Builder builder, String sURLIcon)
	{
		Log.e("GCM", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@ "+sURLIcon);
		
		// A null URL goes straight to the app icon fallback.
		if(sURLIcon != null)
		{
			try
			{
				Log.e("AlertActivity", "sURLIcon  "+sURLIcon);
				URL iconURL = new URL(sURLIcon);
				HttpURLConnection connection = (HttpURLConnection) iconURL.openConnection();
				// The stream buffer size comes from the push service's constant.
				BufferedInputStream bis = new BufferedInputStream(connection.getInputStream(), CyvilorGCMIntentService.MAX_BITMAP_BUFFER_SIZE);
				Bitmap bm  = BitmapFactory.decodeStream(bis);
				BitmapDrawable icon = new BitmapDrawable(bm);
				builder.setIcon(icon);
				
				bis.close();
				
				Log.e("GCM", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@ 222222222222"+sURLIcon);
				
				// Returning skips the fallback. Any exception while connecting or decoding drops
				// to the app icon below.
				return;
			} catch (Exception e)
			{
				Log.e("AlertActivity", "!!!!!!!!!!  SetURLIcon  " + e);
			}			
		}
		// Fall back to the application icon
		Log.e("GCM", "@@@@@@@@@@@@@@@@@@@@@@@@@@@@ 3333333333333333333333"+sURLIcon);
		// The application's own icon resource id from its ApplicationInfo.
		int id = getApplicationInfo().icon;
		builder.setIcon(id);
	}	
}
