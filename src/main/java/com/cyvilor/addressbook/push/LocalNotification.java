/*
 * Shows local reminders: Start schedules an alarm that later broadcasts to this receiver with a
 * message, and Cancel removes it by the same id. On receipt, onReceive acts on the static
 * TestMode: ALERT opens the AlertActivity popup, NONE stays silent while the app's task is on top,
 * and otherwise a notification built from the app's custom layout is posted. GetNotification and
 * ShowAlertDialog both title their output with the launcher activity's label from _GetAppName.
 */
package com.cyvilor.addressbook.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.util.Log;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LocalNotification extends BroadcastReceiver
{
    public final static String Tag = "LocalNotification";
        
    /**
     * NONE notifies only when the app is not on top, NOTI notifies even when it is, and ALERT
     * shows the popup instead of any notification.
     */
    public enum ETestMode
    {
        NONE,
        ALERT,
        NOTI
    }
        
    /**
     * Static, so a value set here holds for every alarm handled later in the same process, and it
     * is NONE again after the process restarts.
     */
    public static ETestMode TestMode = ETestMode.NONE;

    public static final String Msg = "Msg";
    

    /**
     * Checks only the top task's package. With no running task, as after the app was closed, the
     * app is not in the foreground.
     */
    public static boolean IsForeground(Context context)
    {

        ActivityManager activityManager = (ActivityManager)context.getSystemService(Activity.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);
        if(list.isEmpty())
            return false;

        ComponentName componentInfo = list.get(0).topActivity;

        // Only the package is compared, so any activity of this app on top counts as foreground.
        if(componentInfo.getPackageName().equals(context.getPackageName()))
            return true;
        return false;
    }    
    
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d(Tag, " onReceive  "+context+"    " + intent.getExtras().getString(Msg));

        String sMsg = intent.getExtras().getString(Msg);

        // ALERT is checked first, so the popup appears whether or not the app is in the foreground
        // and no notification is posted.
        if( TestMode == ETestMode.ALERT )
        {
            ShowAlertDialog( context , sMsg ) ;
            return;
        }

        // With NOTI the foreground check is skipped and the notification is posted even while the
        // app is open.
        if( IsForeground(context)&& TestMode == ETestMode.NONE )
        {
            return;
        }

        NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        Intent sendIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Keeps the launch intent's own flags and adds SINGLE_TOP, so a tap while the launcher
        // activity is already on top reuses it instead of stacking a copy.
        sendIntent.setFlags(sendIntent.getFlags() | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Every alarm posts under the fixed id -1, so a new reminder replaces one still shown; the
        // notiID given to Start only keys the alarm itself.
        notiManager.notify(-1, GetNotification(context, sendIntent, sMsg));
    }

            
    /**
     * Schedules one broadcast to this receiver carrying msg under the Msg key; RTC_WAKEUP wakes
     * the device at that wall-clock time.
     */
    public static void Start(Activity activity,int notiID, int time, String msg)
    {
        AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(activity,LocalNotification.class);
        
        intent.putExtra(Msg, msg);
        
        // notiID is the PendingIntent request code. Cancel must use the same notiID to match this
        // alarm, and reusing a notiID replaces the pending alarm, its message included.
        PendingIntent sender = PendingIntent.getBroadcast(activity, notiID, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // time is in seconds. For example, 60 gives now + 60000 ms.
        am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + (time * 1000L), sender);
    }
    
    /**
     * Rebuilds the intent without the message: extras take no part in PendingIntent matching, so
     * only the target class and notiID must agree with Start.
     */
    public static void Cancel(Activity activity,int notiID)
    {
        Intent intent = new Intent(activity,LocalNotification.class) ;
        PendingIntent sender = PendingIntent.getBroadcast(activity, notiID, intent, PendingIntent.FLAG_IMMUTABLE);

        AlarmManager am = (AlarmManager)activity.getSystemService(Context.ALARM_SERVICE);
        am.cancel(sender);
    }

    /**
     * Prefers the launcher activity's label and falls back to the application label when that
     * activity cannot be found.
     */
    private static String _GetAppName(Context context)
    {
        PackageManager pm = context.getPackageManager();
        Intent mainIntent = pm.getLaunchIntentForPackage(context.getPackageName());
        ComponentName componentName = mainIntent.getComponent();
        ActivityInfo activityInfo = null;
        try {
            activityInfo = pm.getActivityInfo(componentName, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        }

        String s = activityInfo.loadLabel(pm).toString();
        if( s == null )
            s = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
        
        return s;
    }
    
    //기본형태의 예제가 되는 custom_notification_layout 을 사용한 Notification 을 생성해서 return 한다.
    public static Notification GetNotification(Context context ,Intent sendIntent ,String sMsg)
    {
    	String packageName = context.getPackageName();
    	Resources resources = context.getResources();
    	int iconID = context.getApplicationInfo().icon;
    	int notiIconID = resources.getIdentifier("noti_icon", "id", packageName);
    	int notiTitleID = resources.getIdentifier("noti_title", "id", packageName);
    	int notiDayID = resources.getIdentifier("noti_day", "id", packageName);
    	int notiMsgID = resources.getIdentifier("noti_msg", "id", packageName);
    	int notificationLayoutID = resources.getIdentifier("custom_notification_layout", "layout", packageName);
    	
        
        RemoteViews rView = new RemoteViews(packageName, notificationLayoutID);
        rView.setImageViewResource(notiIconID, iconID );
        
        String sTitle = _GetAppName( context ) ;
                
        rView.setTextViewText(notiTitleID, sTitle);			// APP Name
        // Date only, in the default locale and time zone.
        SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
        rView.setTextViewText(notiDayID, sdFormat.format(new Date()));			// 날짜
        rView.setTextViewText(notiMsgID, sMsg);					// 메시지
      
		// The app name doubles as the ticker text; AUTO_CANCEL clears the entry when tapped and
		// DEFAULT_SOUND plays the system sound.
		Notification notification = new Notification(iconID, sTitle, System.currentTimeMillis());
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.defaults |= Notification.DEFAULT_SOUND;
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, sendIntent, PendingIntent.FLAG_IMMUTABLE);
		notification.contentIntent = pendingIntent;
		notification.contentView = rView;		
		
		return notification;        
    }
    	
    
    
    
    
    /**
     * Opens the AlertActivity popup at once through a one-shot PendingIntent, titled with the app
     * name.
     */
    public static void ShowAlertDialog( Context context , String sMsg )
    {
        String sTitle = _GetAppName( context ) ;
        
        Intent popupIntent = new Intent(context, AlertActivity.class);
        // Tagged with the run-app push type of the GCM service, so the popup gets the same keys as
        // a run-app push.
        popupIntent.putExtra( "pushType", CyvilorGCMIntentService.PUSH_EVENT_RUNAPP );
        popupIntent.putExtra( "titleName", sTitle);
        popupIntent.putExtra("pushMsg", sMsg);
        popupIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        PendingIntent pie = null;
        // Request code 0 is shared with CyvilorGCMIntentService.ShowDialog, and both send the
        // intent at once.
        pie = PendingIntent.getActivity(context, 0, popupIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
        try {
            Log.e( "GCM" , "!!!!!!!!!! Dialog  Msg" );
            pie.send();
            Log.e( "GCM" , "222222222222222222222 Dialog Msg" );
        } catch (Exception e) {
            Log.d("GCM" , "AlertDialog's PendingIndent Error : " + e );
        } 
    }
}
