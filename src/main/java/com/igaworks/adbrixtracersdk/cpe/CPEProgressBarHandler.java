/*
 * Shows CPE progress as a custom Toast and as a status-bar notification. makeToastPopup builds a
 * vertical layout in code: an optional title row, a message row, and, when max exceeds 1, a
 * progress bar with a percentage line. Size, position, transparency, duration and title alignment
 * come from ADBrixTracerStyler.toastPopup, where 0, or -1 for alpha, means "use the default". A
 * single static Toast is reused across calls. A CountDownTimer re-shows it every 100 ms so it
 * stays visible for the chosen time. setNotification posts an auto-cancelling notification.
 */
package com.igaworks.adbrixtracersdk.cpe;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.igaworks.adbrixtracersdk.cores.ATConstant;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixTracerStyler;

public class CPEProgressBarHandler {

	private static Toast popupToast = null;
	
	public static void makeToastPopup(Context context, String popupTitle, String popupMessage, 
			int max, int current, int duration)
	{
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay(); 
		int width = display.getWidth();  // deprecated 
		int height = display.getHeight(); //deprecated
		
		//너비
		int custom_width;
		// Width is a percentage of the screen width. With 0 it is 80%, so a 1080-pixel screen
		// gives 864. A setting of 90 gives 972.
		if(ADBrixTracerStyler.toastPopup.toast_width == 0)
		{
			custom_width = (int) (width * 0.8);
		}else
		{
			custom_width = (int) (width * (((ADBrixTracerStyler.toastPopup.toast_width) * 0.01)));			
		}
		
		//위치
		int custom_x;
		if(ADBrixTracerStyler.toastPopup.positionX == 0)
		{
			custom_x = 0;
		}else
		{
			custom_x = ADBrixTracerStyler.toastPopup.positionX;
		}
		
		int custom_y;
		// With no Y setting, the toast sits 30 pixels up from the bottom edge.
		if(ADBrixTracerStyler.toastPopup.positionY == 0)
		{
			custom_y = 30;
		}else
		{
			custom_y = ADBrixTracerStyler.toastPopup.positionY;
		}

		//알파값
		int alpha;
		// Alpha uses -1 rather than 0 as its "unset" value, so 0 stays available. The value is
		// handed to GradientDrawable.setAlpha.
		if(ADBrixTracerStyler.toastPopup.alpha == -1)
		{
			alpha = 50; 
		}else
		{
			alpha = ADBrixTracerStyler.toastPopup.alpha;
		}
		
		//시간
		int toast_duration;
		// The styler duration, in milliseconds, is reduced by 3000 and clamped at 0. A setting of
		// 5000 therefore re-shows the toast for 2000 ms, and 3000 or less gives no timed
		// re-showing.
		if(ADBrixTracerStyler.toastPopup.toast_duration == 0)
		{
			toast_duration = duration;
		}else
		{
			toast_duration = ADBrixTracerStyler.toastPopup.toast_duration-3000;
			if(toast_duration <= 0)
				toast_duration = 0;			
		}
		
		//타이틀 정렬
		int title_gravity;
		if(ADBrixTracerStyler.toastPopup.title_gravity == 0)
		{
			title_gravity = Gravity.LEFT;
			
		}else
		{
			title_gravity = ADBrixTracerStyler.toastPopup.title_gravity;
		}
		
		//메세지 높이
		int message_height;
		if(ADBrixTracerStyler.toastPopup.popup_message_height == 0)
		{
			message_height = (int)(height *0.15);
		}else
		{
			message_height = (int)(height *(((ADBrixTracerStyler.toastPopup.popup_message_height) * 0.01)));
		}
		
		
		//Toast 바디 그래디언트
		GradientDrawable gd = new GradientDrawable();
		gd.setShape(GradientDrawable.RECTANGLE);
		gd.setColor(Color.BLACK);
		gd.setAlpha(alpha);
		gd.setSize(custom_width, LayoutParams.WRAP_CONTENT);
		gd.setCornerRadius(5);

		
		
		//Toast 전체 레이아웃 생성
		final LinearLayout toastLayout = new LinearLayout(context);
		toastLayout.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams toastParams = new LinearLayout.LayoutParams
				(custom_width, LinearLayout.LayoutParams.WRAP_CONTENT);
		toastLayout.setLayoutParams(toastParams);
		toastLayout.setPadding(5, 5, 5, 5);
		
		//토스트 레이아웃 그래디언트
		GradientDrawable gd_toastLayout = new GradientDrawable();
		gd_toastLayout.setShape(GradientDrawable.RECTANGLE);
		gd_toastLayout.setColor(Color.BLACK);
		gd_toastLayout.setAlpha(100);
		gd_toastLayout.setSize(custom_width, LayoutParams.WRAP_CONTENT);
		gd_toastLayout.setCornerRadius(5);
		
		toastLayout.setBackgroundDrawable(gd_toastLayout);
		
		
		//타이틀 레이아웃
		if (popupTitle != null && popupTitle.length() > 0)
		{ 
			if(!popupTitle.equals("null"))
			{
				LinearLayout titleLayer = new LinearLayout(context);
				titleLayer.setOrientation(LinearLayout.VERTICAL);
				LinearLayout.LayoutParams titleLayerParams = new LinearLayout.LayoutParams
						(custom_width, LinearLayout.LayoutParams.WRAP_CONTENT);
				titleLayer.setPadding(3, 3, 3, 0);				
				titleLayer.setLayoutParams(titleLayerParams);
				titleLayer.setBackgroundDrawable(gd);
				
				LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams
						(custom_width, LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView titleView = new TextView(context);
				
				titleView.setLayoutParams(titleParams);
				titleView.setTextColor(Color.WHITE);
				titleView.setText(popupTitle);
				titleView.setGravity(title_gravity | Gravity.CENTER_VERTICAL);
				titleView.setPadding(5, 3, 5, 3);
				
				
				titleLayer.addView(titleView);
				
				// A 1-pixel gray line separates the title from the message.
				ImageView border = new ImageView(context);
				LinearLayout.LayoutParams borderParams = new LinearLayout.LayoutParams
						(custom_width, 1);
				border.setLayoutParams(borderParams);
				border.setBackgroundColor(Color.GRAY);
				
				titleLayer.addView(border);
				
				toastLayout.addView(titleLayer);
			}
		}
		
		//메세지 보여주는 레이아웃
		LinearLayout FirstLayer = new LinearLayout(context);
		FirstLayer.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams firstParams = new LinearLayout.LayoutParams
				(custom_width, LinearLayout.LayoutParams.WRAP_CONTENT);
		FirstLayer.setPadding(3, 3, 3, 3);				
		FirstLayer.setLayoutParams(firstParams);
		FirstLayer.setBackgroundDrawable(gd);
		
		//토스트 메세지
		final TextView ToastMessage = new TextView(context);

		LinearLayout.LayoutParams msgParams = new LinearLayout.LayoutParams
				(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		ToastMessage.setBackgroundDrawable(gd);		
		ToastMessage.setGravity(Gravity.TOP | Gravity.LEFT);
		ToastMessage.setLayoutParams(msgParams);
		ToastMessage.setPadding(10, 10, 10, 10);
		ToastMessage.setTextColor(Color.WHITE);
		ToastMessage.setText(popupMessage);
		FirstLayer.addView(ToastMessage);
		
		toastLayout.addView(FirstLayer);

		
		
		//프로그레스 바
		if(max > 1)
		{
			//프로그레스바 컨테이너
			LinearLayout SecondLayer = new LinearLayout(context);
			LinearLayout.LayoutParams secondParams = new LinearLayout.LayoutParams
					(custom_width, LinearLayout.LayoutParams.WRAP_CONTENT);
			SecondLayer.setLayoutParams(secondParams);
			SecondLayer.setPadding(0, 7, 0, 0);
			
			
			//프로그레스 바
			ProgressBar pBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			pBar.setLayoutParams(secondParams);
			pBar.setMax(max);
			pBar.setProgress(current);
			
			
			SecondLayer.addView(pBar);
			SecondLayer.setBackgroundDrawable(gd);
			
			toastLayout.addView(SecondLayer);
			
			ATConstant atc = new ATConstant();
			//퍼센테지 표시
			LinearLayout.LayoutParams tvParams = new LinearLayout.LayoutParams
					(custom_width, LinearLayout.LayoutParams.WRAP_CONTENT);
			
			TextView tv = new TextView(context);
			tv.setLayoutParams(tvParams);
			tv.setPadding(0, 3, 0, 0);
			tv.setTextColor(Color.BLACK);
			// The percentage uses integer division: current 2 and max 5 give 40, and current 1 and
			// max 3 give 33.
			tv.setText((atc.process) + ((current*100)/max) + " %" + atc.complete);
			tv.setGravity(Gravity.RIGHT);
			
			toastLayout.addView(tv);

		}
		
		//토스트 자체 - 단일 인스턴스
		if(popupToast == null)
		{
			popupToast = new Toast(context);
			popupToast.setGravity(Gravity.BOTTOM, custom_x, custom_y);
		}				
		
		popupToast.setView(toastLayout);
		popupToast.show();

		
		
		//Timer
		new CountDownTimer(toast_duration, 100)
		{
			@Override
			public void onFinish()
			{
				popupToast.show();
			}
			
			@Override
			public void onTick(long elapsedTime)
			{
				popupToast.show();
			}
		}.start();
		
		
		
	}
	
	/**
	 * Posts a notification with the app icon, the message as ticker text and the current time. An
	 * empty Intent wrapped immutably is attached, so tapping opens nothing specific. Id 0 means
	 * each call replaces the previous notification. Any exception is printed and ignored.
	 */
	public static void setNotification(Context context, String title, String message)
	{
		try {
		
			NotificationManager notificationManager = 
					(NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Notification notification = new Notification(
					context.getApplicationInfo().icon, message, System.currentTimeMillis());
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE);

			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults = 24;
			notification.setLatestEventInfo(context, title, 
					message, pendingIntent);
			notificationManager.notify(0, notification);
		
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
