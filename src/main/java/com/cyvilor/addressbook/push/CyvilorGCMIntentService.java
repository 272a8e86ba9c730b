package com.cyvilor.addressbook.push;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CyvilorGCMIntentService extends GCMBaseIntentService {

  public final static String Tag = "GCM";
  public final static String SEND_ID = "YOUR_GCM_SENDER_ID";

  public final static int PUSH_EVENT_GETPUSH = -1;
  public final static int PUSH_EVENT_RUNAPP = 0;
  public final static int PUSH_EVENT_URL_HTTP = 1;
  public final static int PUSH_EVENT_URL_MARKET = 2;
  public final static int PUSH_EVENT_BANNER = 4;

  public final static int BANNER_TYPE_NONE = 0;
  public final static int BANNER_TYPE_URL = 1;
  public final static int BANNER_TYPE_RUN = 2;

  public final static int MAX_BITMAP_BUFFER_SIZE = 10240;

  public static CyvilorGCMIntentService Ins = null;
  public static Activity _activity = null;

  static Event listener;

  public interface Event {

    public void onPushId(String pushId);
  }

  private Handler handler = new Handler()
  {
    @Override
    public void handleMessage(Message msg)
    {
      Context context = getApplicationContext();
      // The message is posted from a worker thread in ShowMessage and handled here on the thread
      // that created the handler.
      Toast.makeText(context, (String)msg.obj, Toast.LENGTH_LONG).show();
    }
  };

  public CyvilorGCMIntentService() {

    this(SEND_ID);
    Ins = this;

  }

  public CyvilorGCMIntentService(String senderId) {
    super(senderId);
    Ins = this;
  }

  /**
   * getIdentifier returns 0 rather than throwing for a missing resource, so the result here is
   * unused.
   */
  public static void checkLayout(Context c) {
    try {
      // check is such layout exists
      c.getResources().getIdentifier("custom_notification_layout", "layout", c.getPackageName());
    }
    catch (Exception ex) {
    }
  }

  /**
   * Must run before any push arrives. The init path calls listener without a null check;
   * onRegistered skips it while it is null.
   */
  public static void GCMInit(Activity _act, Event _listener) {

    _activity = _act;
    listener = _listener;

    Log.i("GCM", "@ GCMInit ");

    try {
      checkLayout(_activity);

      GCMRegistrar.checkDevice(_activity);
      GCMRegistrar.checkManifest(_activity);
      // regId registration-id 생성. (GCM SERV 에서 이 ID 를 가지고 디바이스 구분함)
      String sRegID = GCMRegistrar.getRegistrationId(_activity);
      // An empty ID means the device has no stored registration yet. The new ID arrives later
      // through onRegistered, which also calls listener.
      if ("".equals(sRegID))
        GCMRegistrar.register(_activity, SEND_ID);
      else {
        Log.d("GCM", "GCM RegID : " + sRegID);
        listener.onPushId(sRegID);
      }

    }
    catch (Exception e) {
      Log.d("GCM", "Init Error Check : " + e);
    }
  }

  private void ShowDialog(Context context, int flag, String sTitle, String sMsg, String sURL,
      String sURLIcon) {
    Intent popupIntent = new Intent(context, AlertActivity.class);
    popupIntent.putExtra("pushType", flag);
    popupIntent.putExtra("titleName", sTitle);
    popupIntent.putExtra("pushMsg", sMsg);
    if (sURL != null && sURL.length() > 0) // 팝업을 띄울 URL 주소
      popupIntent.putExtra("URL", sURL);
    if (sURLIcon != null && sURLIcon.length() > 0) // 팝업에서 보여줄 아이콘
      popupIntent.putExtra("URLIcon", sURLIcon);

    popupIntent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
    PendingIntent pie = null;
    // FLAG_ONE_SHOT lets the PendingIntent be sent only once; it is fired immediately to open
    // AlertActivity.
    pie = PendingIntent.getActivity(context, 0, popupIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
    try {
      Log.e("GCM", "!!!!!!!!!! Dialog  " + sMsg);
      pie.send();
    } catch (Exception e) {
      Log.d("GCM", "AlertDialog's PendingIndent Error : " + e);
    }
  }

  // 성공하면 return true, 실패하면 return false;
  public static boolean SetIcon(Context context, RemoteViews rView, String sURLIcon,
      boolean isBanner) {
    int notiIconID =
        context.getResources().getIdentifier(isBanner ? "noti_banner" : "noti_icon", "id",
            context.getPackageName());

    // URL로 아이콘을 출력해야 하는 상황일때
    if (sURLIcon != null && sURLIcon.length() > 0) {
      try {
        URL imageURL = new URL(sURLIcon);
        // This network fetch runs on whatever thread calls SetIcon, here the onMessage thread.
        HttpURLConnection conn = (HttpURLConnection) imageURL.openConnection();
        BufferedInputStream bis =
            new BufferedInputStream(conn.getInputStream(), MAX_BITMAP_BUFFER_SIZE);

        Bitmap bitmap = BitmapFactory.decodeStream(bis);
        bis.close();
        // Content that is no image decodes to null and is handled as a failed load.
        if (bitmap == null)
          throw new IOException("no image at " + sURLIcon);

        rView.setImageViewBitmap(notiIconID, bitmap);
        return true;
      }
      catch (Exception e) {
        Log.e("GCM", "!!!!!!!!!!  SetURLIcon  " + e);

        // 배너 이미지를 지정한 url에서 로드 하지 못한 경우.., 여기서 알아서 처리하게...
        if (isBanner)
          return false;
      }
    }

    // 실패 하더라도 아이콘은 무조건 붙이게...
    // Icon 지정을 해야 하는 상황일때
    rView.setImageViewResource(notiIconID, context.getApplicationInfo().icon);
    return true;
  }

  public static String GetAppName(Context context) {
    PackageManager pm = context.getPackageManager();
    Intent mainIntent = pm.getLaunchIntentForPackage(context.getPackageName());
    // getLaunchIntentForPackage returns null when the app has no launcher activity, and
    // getComponent would then throw.
    ComponentName componentName = mainIntent.getComponent();
    ActivityInfo activityInfo = null;
    try {
      activityInfo = pm.getActivityInfo(componentName, 0);
    }
    catch (PackageManager.NameNotFoundException ex) {
      return context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    }

    String s = activityInfo.loadLabel(pm).toString();
    if (s == null)
      s = context.getPackageManager().getApplicationLabel(context.getApplicationInfo()).toString();
    return s;
  }

  // 기본형태의 예제가 되는 custom_notification_layout 을 사용한 Notification 을 생성해서 return 한다.
  public static Notification GetNotification(Context context, Intent sendIntent, String sTitle,
      String sMsg, String sURLIcon) {
    String packageName = context.getPackageName();
    Resources resources = context.getResources();
    int iconID = context.getApplicationInfo().icon;
    int notiTitleID = resources.getIdentifier("noti_title", "id", packageName);
    int notiDayID = resources.getIdentifier("noti_day", "id", packageName);
    int notiMsgID = resources.getIdentifier("noti_msg", "id", packageName);
    int customLayoutID =
        resources.getIdentifier("custom_notification_layout", "layout", packageName);

    RemoteViews rView = new RemoteViews(packageName, customLayoutID);
    SetIcon(context, rView, sURLIcon, false);
    rView.setTextViewText(notiTitleID, sTitle); // APP Name
    SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
    rView.setTextViewText(notiDayID, sdFormat.format(new Date())); // 날짜
    rView.setTextViewText(notiMsgID, sMsg); // 메시지

    Notification notification = new Notification(iconID, sTitle, System.currentTimeMillis());
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.defaults |= Notification.DEFAULT_SOUND;
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, sendIntent, PendingIntent.FLAG_IMMUTABLE);
    notification.contentIntent = pendingIntent;
    notification.contentView = rView;

    return notification;
  }

  // 배너 알림창용 Notification 을 생성
  private Notification GetBanner(Context context, Intent sendIntent, String sMsg, String sURLIcon) {
    String packageName = context.getPackageName();
    int iconID = context.getApplicationInfo().icon;
    Resources resources = context.getResources();
    int customLayoutID =
        resources.getIdentifier("custom_notification_layout", "layout", packageName);

    RemoteViews rView = new RemoteViews(packageName, customLayoutID);
    if (!SetIcon(context, rView, sURLIcon, true)) {
      // 배너 이미지 로드에 실패할 경우는 알림창을 띄울 수 없다.
      return null;
    }

    Notification notification = new Notification(iconID, sMsg, System.currentTimeMillis());
    notification.flags |= Notification.FLAG_AUTO_CANCEL;
    notification.defaults |= Notification.DEFAULT_SOUND;
    PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, sendIntent, PendingIntent.FLAG_IMMUTABLE);
    notification.contentIntent = pendingIntent;
    notification.contentView = rView;

    return notification;
  }

  @Override
  protected void onMessage(Context context, Intent intent) {
    Log.d(Tag, "Push Message intent: " + intent);

    if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
      // GCM으로부터 푸시에 대한 정보를 수신하는 부분

      String sPushMsg = intent.getExtras().getString("Msg"); // 푸시 메시지
      String sFlag = intent.getExtras().getString("Flag"); // 푸시 시도 Flag
      String sNotiID = intent.getExtras().getString("NotiID"); // NOTI ID 고유값에서 시도 FLAG
                                                               // MASK
      String titleName = intent.getExtras().getString("Title");

      String sURLIcon = intent.getExtras().getString("URLIcon");
      // 위의 URLIcon 은 아래 쪽에서 각 REMOTE VIEW 에 입혀줄때, 개별 url 에 대한 비트맵 데이터를 피치해서 넣어준다.
      // 이쪽은 worker thread 에서 작업하기 & dialog thread 에서 작업 하기 두가지 케이스가 존재한다.

      int flag = 0, notiID = 0;
      // Integer.parseInt throws NumberFormatException on a non-numeric Flag or NotiID, which
      // escapes onMessage. A missing value leaves 0, so a push without a Flag is handled as
      // PUSH_EVENT_RUNAPP.
      if (sFlag != null)
        flag = Integer.parseInt(sFlag);
      if (sNotiID != null)
        notiID = Integer.parseInt(sNotiID);
      // The notification ID packs the push NotiID above the low 8 bits and the flag in the low 8
      // bits. For example, NotiID 3 with flag 2 gives (3 << 8) | 2 = 770, so the same NotiID with
      // a different flag gets its own notification slot.
      notiID = (notiID << 8) | flag;

      Log.d("GCM", "Push Message : " + sPushMsg + " \t// Flag : " + sFlag + " \t// notiID : "
          + notiID);

      Intent intent_HOME = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
      ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent_HOME, 0);

      // HOME 액티비티 상태를 알아야 함.
      ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
      // Only the top task is read. The list is empty when no task of the app runs, as after the
      // app was closed.
      List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(1);

      ComponentName componentInfo = list.isEmpty() ? null : list.get(0).topActivity;
      // componentInfo.getClass() is the class of the ComponentName object itself, not the top
      // activity's class.
      boolean IsHome_now = componentInfo != null &&
          (componentInfo.getPackageName().equals(resolveInfo.activityInfo.packageName) &&
          componentInfo.getClass().equals(AlertActivity.class));

      // 메시지 발송처 패키지 명을 추출
      String packageName = context.getPackageName();
      PackageManager packageManager = context.getPackageManager();

      // 푸시 알림
      NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

      // 타이틀 지정
      if (titleName == null || titleName.length() == 0) {
        titleName = CyvilorGCMIntentService.GetAppName(context);
      }

          // 테스트 : 다이얼로그를 강제로 띄우게 하려면 ...
          boolean isDialogType = false;

      // 푸쉬테이터에 따라 리시버 분배
      if (isDialogType == false) {
        // Banner pushes skip the toast and only post a notification.
        if (flag != PUSH_EVENT_BANNER)
          ShowMessage(sPushMsg);
        // 배너 이벤트는 디바이스 화면에 띄우는게 아니라 노티바에 알림바를 걸어주는 형태이다.
      }

      switch (flag) {
        case PUSH_EVENT_RUNAPP:
          // 메시지를 통한 단순 애플리케이션 실행시키는 이벤트 시도
          if (isDialogType == true)
            ShowDialog(context, flag, titleName, sPushMsg, null, sURLIcon);
          else {
              Intent sendIntent = getPackageManager().getLaunchIntentForPackage(packageName);
              sendIntent.setFlags(sendIntent.getFlags() | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            manager.notify(notiID,
                GetNotification(context, sendIntent, titleName, sPushMsg, sURLIcon));
          }
          break;
        case PUSH_EVENT_URL_HTTP:
        case PUSH_EVENT_URL_MARKET: {
          String sURL = intent.getExtras().getString("URL"); // 푸시 시도 URL
          if (isDialogType == true)
            ShowDialog(context, flag, titleName, sPushMsg, sURL, sURLIcon);
          else {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(sURL));
            manager.notify(notiID,
                GetNotification(context, sendIntent, titleName, sPushMsg, sURLIcon));
          }
        }
          break;
        case PUSH_EVENT_BANNER:
          // A banner needs an image URL. Without one, nothing is shown for this push.
          if (sURLIcon == null) {
            Log.e("GCM", "URLIcon is Null");
          } else {
            String sURL = intent.getExtras().getString("URL"); // 푸시 시도 URL
            // 이 부분은 취향에 따라 자신의 동작을 구현하시면 됩니다.
            // 하나의 PUSH 시도로 다양하게 디자인된 BANNER 를 실행할 수 있도록 BannerType 을 추가함.
            String sBannerType = intent.getExtras().getString("BannerType");

            int iBannerType = 0;
            if (sBannerType != null)
              iBannerType = Integer.parseInt(sBannerType);

            Intent sendIntent = null;

            // A missing URL falls back to an empty intent whatever the BannerType. A BannerType
            // other than 0, 1 or 2, or an app with no launch intent, gets one too.
            if (iBannerType == BANNER_TYPE_NONE || sURL == null) {
              // BANNER_TYPE_NONE = 특정 이벤트 없음.. (빈 Intent 를 return)
              // 단순 등록 및 표시
              sendIntent = new Intent();
            } else if (iBannerType == BANNER_TYPE_URL) {
              // 연결된 웹페이지 실행
              sendIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(sURL));
            } else if (iBannerType == BANNER_TYPE_RUN) {
              // APK 실행

              sendIntent = packageManager.getLaunchIntentForPackage(packageName);
            }
            if (sendIntent == null)
              sendIntent = new Intent();
            sendIntent.setFlags(sendIntent.getFlags() | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // titleName is passed where GetBanner expects the message, so it becomes the banner's
            // ticker text.
            Notification noti = GetBanner(context, sendIntent, titleName, sURLIcon);
            // GetBanner returns null when the banner image cannot be loaded; in that case no
            // notification is posted.
            if (noti != null)
              manager.notify(notiID, noti);
          }
          break;
        default:
          break;
      }
    }

    // 수신된 Push Message 의 Original parameter 를 로그로 출력하는 부분.

    Bundle b = intent.getExtras();

    // Every extra is logged. b.get(keyName) must be non-null here, or toString throws.
    Set<String> key = b.keySet();
    Iterator<String> it = key.iterator();

    while (it.hasNext()) {
      String keyName = it.next();
      String valueName = b.get(keyName).toString();

      Log.d(Tag, "onMessage. " + keyName + " : " + valueName);
    }

  }

  @Override
  protected void onRegistered(Context context, String regId) {
    Log.d(Tag, "onRegistered. regId : " + regId);
    // In a process started for this callback GCMInit has not run yet; the id is kept, and GCMInit
    // reports it then.
    if (listener != null)
      listener.onPushId(regId);
  }

  @Override
  protected void onError(Context context, String errorId) {
    Log.d(Tag, "onError. errorId : " + errorId);
  }

  @Override
  protected void onUnregistered(Context context, String regId) {
    Log.d(Tag, "onUnregistered. regId : " + regId);
  }

  @Override
  protected boolean onRecoverableError(Context context, String errorId) {
    Log.d(Tag, "onRecoverableError. errorId : " + errorId);
    return super.onRecoverableError(context, errorId);
  }

  /**
   * The toast is routed through the handler so it is shown by the handler's looper, not this
   * short-lived thread.
   */
  public void ShowMessage(final String sMsg)
  {
    Thread thread = new Thread(new Runnable(){
      public void run()
      {   // UI THREAD로부터 message 를 받을 수 있도록 핸들을 보낸다.
        handler.sendMessage(Message.obtain(handler, 0, sMsg));
      }
    });
    thread.start();
  }

  /**
   * apply always returns a red Button, whatever layout was given.
   */
  class CustomRemoteViews extends RemoteViews {

    public CustomRemoteViews(String packageName, int layoutId) {
      super(packageName, layoutId);
    }

    @Override
    public View apply(Context context, ViewGroup parent) {
      View result;

      // view 선언
      result = new Button(context);

      ((Button) result).setBackgroundColor(0xFFFF0000);

      return result;
    }

  }
}
