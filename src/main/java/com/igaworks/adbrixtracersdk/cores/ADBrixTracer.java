/*
 * Sends the SDK's tracking, completion, demographic, referral, schedule, CPE-completion and
 * participation-progress requests to the tracker server and applies the answers on the client.
 * Each public request method builds form parameters, usually an encrypted payload under "j" plus
 * the app key, then starts a daemon HttpThreadForPostTracking. That thread posts the response
 * text, tagged with a request-type code, to HttpThreadHandler, which passes it to the matching
 * callback. The callbacks update SharedPreferences, the retry and impression DAOs,
 * ATRequestParameter and the static schedule and campaign list, and on most failures they put the
 * sent data back so it can be sent again. The static schedule loaded by callbackGetSchedule is
 * read later by the referral and CPE callbacks to find the toast shown when a conversion
 * completes.
 */
package com.igaworks.adbrixtracersdk.cores;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;
import com.igaworks.adbrixtracersdk.db.ActivityInfoDAO;
import com.igaworks.adbrixtracersdk.db.CPEPromotionImpressionDAO;
import com.igaworks.adbrixtracersdk.db.ConversionDAOForRetryCompletion;
import com.igaworks.adbrixtracersdk.interfaces.ADBrixManager;
import com.igaworks.adbrixtracersdk.interfaces.HttpCallbackListener;
import com.igaworks.adbrixtracersdk.json.JSON2ScheduleConverter;
import com.igaworks.adbrixtracersdk.model.Engagement;
import com.igaworks.adbrixtracersdk.model.ParticipationProgressResponseModel;
import com.igaworks.adbrixtracersdk.model.Promotion;
import com.igaworks.adbrixtracersdk.model.ScheduleContainer;
import com.igaworks.adbrixtracersdk.model.Theme;
import com.igaworks.adbrixtracersdk.util.AdbrixLogger;
import com.igaworks.adbrixtracersdk.util.image.ImageCacheFactory;
import com.igaworks.adbrixtracersdk.util.image.ImageDownloadAsyncCallback;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ADBrixTracer extends AdPOPcornTracer2 {
	private final String TAG = "ADBrixTracer";
	/**
	 * Request-type codes travel as Message.what from the worker thread to HttpThreadHandler and
	 * also pick the socket timeouts; the numbers match the legend logged in the worker thread, so
	 * a new code must be added in both places.
	 */
	private static final int TRACKING_CALLBACK = 0;
	private static final int COMPLETE_CALLBACK = 1;
	private static final int DEMOGRAPHIC_CALLBACK = 2;
	@SuppressWarnings("unused")
	private static final int NETWORK_ERROR = 3;
	@SuppressWarnings("unused")
	private static final int RESPONSE_ERROR = 4;
	private static final int REFERRER_CALLBACK = 5;
	private static final int SCHEDULE_CALLBACK = 6;
	private static final int PARTICIPATION_PROGRESS_CALLBACK = 8;
	private static final int COMPLETE_CPE_CALLBACK = 7;
	/**
	 * Instance URLs are built from the static domain when each tracer is constructed; the static
	 * initializer has already run by then, so domain is set.
	 */
	private final String TRACKING_REQUEST_URL_FOR_ADBrix = domain + "tracking";
	private final String DEMOGRAPHIC_REQUEST_URL_FOR_ADBrix = domain
			+ "tracking/SetUserDemographic";
	/**
	 * Unlike the other endpoints, this one is a fixed absolute address and does not follow changes
	 * to domain.
	 */
	private final String COMPLETE_REQUEST_URL_FOR_ADBrix = "http://staging.tracker.example/adpopcorn/2/api/mobile/mobileservice.svc/eventcomplete";

	private final String REFERRER_REQUEST_URL_FOR_ADBrix = domain + "conversion/GetReferral";
	private final String SCHEDULE_REQUEST_URL_FOR_ADBrix = domain + "CampaignVer2/GetSchedule";
	private final String PARTICIPATION_PROGRESS_REQUEST_URL_FOR_ADBrix = domain + "CampaignVer2/GetCampaignInfo";
	private final String COMPLETE_CPE_REQUEST_URL_FOR_ADBrix = domain + "Campaign/Complete";
	private final String RESULT = "Result";
	private final String DATA = "Data";
	private final String CONVERSION_KEY_LIST = "conversion_key_list";
	private final String REFERRALKEY = "referralKey";
	private final String CHANNEL_TYPE = "channel_type";

	private final String ADBRIX_USER_NO = "user_no";

	private final String CONVERSION_RESULT = "conversion_result";
	private final String CONVERSION_KEY = "conversion_key";
	private final String RESULT_CODE = "result_code";

	private final String RESULT_MSG = "result_msg";
	private final String TOAST_MSG = "toast_msg";


	/**
	 * Held statically so every tracer instance reads the same list; it is replaced only when a
	 * completion response carries a non-empty campaign list.
	 */
	private static List<String> completeCampaignList; // 유료 광고 참여 여부 리스트
	/**
	 * Written by callbackGetSchedule and read by the referral and CPE callbacks to match
	 * conversion keys to engagements; it stays null until a schedule parses, and the callbacks
	 * skip toasts while it is null.
	 */
	public static ScheduleContainer schedule; // Schedule 액티비티 데이터
	private static String domain = "http://api.tracker.example/v1/";

	public static int availableSize = 0;

	private static ATLogger adv_Log = new ATLogger();
	/**
	 * One of LIVE, NO_LIVE or UNKNOWN; it starts as UNKNOWN and changes only through the
	 * completion request and its callback.
	 */
	private int isLiveCampaign;

	/**
	 * Distinct private codes for isLiveCampaign: LIVE means the last completion response listed
	 * campaigns, NO_LIVE means it listed none, and UNKNOWN means nothing usable came back yet.
	 */
	private final int LIVE = 100;
	private final int NO_LIVE = 101;
	private final int UNKNOWN = 102;

	public ADBrixTracer(String appkey, String hashkey, String vendor,
			boolean security_enable, boolean test_server_enable, Context context) {
		super(appkey, hashkey, vendor, security_enable, test_server_enable,
				context);
		// Until a completion response arrives, campaign liveness is treated as not known.
		this.setIsLiveCampaign(UNKNOWN);
	}

	/**
	 * Built with no Looper argument, so it binds to the Looper of the thread that constructs the
	 * tracer, and every callback below runs on that thread rather than on the worker threads.
	 */
	Handler HttpThreadHandler = new Handler() {
		public void handleMessage(Message msg) { // Handler 메세지 처리부분
			// Any exception from a callback is caught here and reported through
			// ADBrixManager.error with its full stack trace, so one bad response cannot escape
			// into the looper thread.
			try {
				switch (msg.what) {
				case TRACKING_CALLBACK:
					callbackTrackingADBrix(msg.obj.toString(), msg.getData()
							.getStringArrayList("data"),
							msg.getData().getStringArrayList("imp_list"), msg
									.getData().getBoolean("save"));
					break;
				case COMPLETE_CALLBACK:
					callbackCompleteADBrix(msg.obj.toString(), msg.getData()
							.getStringArrayList("data"));
					break;
				case DEMOGRAPHIC_CALLBACK:
					callbackDemographicADBrix(msg.obj.toString());
					break;
				case REFERRER_CALLBACK:
					callbackReferrerADBrix(msg.obj.toString(), msg.getData()
							.getStringArrayList("data"));
					break;
				case SCHEDULE_CALLBACK:
					callbackGetSchedule(msg.obj.toString());
					break;
				// There is no case for PARTICIPATION_PROGRESS_CALLBACK: the worker thread still
				// posts that message, but it ends in default and the result reaches the caller
				// only through the listener.
				case COMPLETE_CPE_CALLBACK:
					callbackCompleteCPE(msg.obj.toString(), msg.getData()
							.getStringArrayList("data"), msg.getData()
							.getStringArrayList("imp_list"), msg.getData()
							.getIntegerArrayList("conversion_list"));
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				try {
					StringWriter sw = new StringWriter();
					PrintWriter pw = new PrintWriter(sw);
					e.printStackTrace(pw);
					ADBrixManager.error("AB_NetworkHandlerError", sw.toString());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
	};

	/**
	 * Sends activity and impression records for tracking; the lists are also packed into the
	 * message Bundle so the callback can store them again if the server does not confirm them.
	 */
	public void trackingForADBrix(ATRequestParameter parameter,
			Context context, ArrayList<String> activity_info_list,
			ArrayList<String> imp_info_list) {

		String url = TRACKING_REQUEST_URL_FOR_ADBrix;
		try {
			Log.d(TAG, "trackingForADBrix");
			// The tracking payload goes through encrypt, while the completion, referral and CPE
			// calls use encrypt_hashkey; each is paired with its own endpoint, so swapping them
			// changes what the server receives.
			String param = ATAESGetTrackParam.encrypt(
					parameter.getTrackingParameterForADBrix(context,
							activity_info_list, imp_info_list),
					parameter.getHashkey());

			List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
			paramValuePair.add(new BasicNameValuePair("j", param));
			paramValuePair.add(new BasicNameValuePair("k", "" + parameter.getAppkey()));

			Bundle data = new Bundle();
			data.putStringArrayList("data", activity_info_list);
			data.putStringArrayList("imp_list", imp_info_list);
			// Starts as false; the worker thread sets it to true only when the request fails or
			// returns no body, which tells the callback to restore the records even on an empty
			// answer.
			data.putBoolean("save", false);

			Thread thread = new HttpThreadForPostTracking(context, url, paramValuePair,
					data, TRACKING_CALLBACK, null);
			// Daemon threads do not keep the process alive on their own, so a request that is
			// still pending when the app exits can be lost.
			thread.setDaemon(true);
			thread.start();

		} catch (Exception e) {
			e.printStackTrace();
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, Trace, e.getMessage(), ATLogger.LOG_E);
		}
	}

	/**
	 * Reports completed activities; a positive answer removes them from the "activityForComplete"
	 * preferences and refreshes the live-campaign state and the campaign list.
	 */
	public void completeCallForADBrix(ATRequestParameter parameter,
			Context context, ArrayList<String> activity_info_list) {
		String url = COMPLETE_REQUEST_URL_FOR_ADBrix;

		try {
			Log.d(TAG, "completeCallForADBrix");
			String param = ATAESGetTrackParam.encrypt_hashkey(
					parameter.getCompleteParameterForADBrix(activity_info_list,
							null), parameter.getHashkey());

			List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
			paramValuePair.add(new BasicNameValuePair("appkey", ""
					+ parameter.getAppkey()));
			paramValuePair.add(new BasicNameValuePair("j", param));

			Bundle data = new Bundle();
			data.putStringArrayList("data", activity_info_list);

			Thread thread = new HttpThreadForPostTracking(context, url, paramValuePair,
					data, COMPLETE_CALLBACK, null);
			thread.setDaemon(true);
			thread.start();
		} catch (Exception e) {
			// A failure while building or starting the request resets liveness to UNKNOWN, the
			// same state the callback sets on a failed answer.
			this.setIsLiveCampaign(UNKNOWN);
			e.printStackTrace();
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, Trace, e.getMessage(), ATLogger.LOG_E);
		}
	}

	/**
	 * Sends demographic data with no Bundle, so the callback gets only the response text; on
	 * success it clears the whole "demoForTracking" preferences.
	 */
	public void demographicCallForADBrix(ATRequestParameter parameter,
			Context context) {

		String url = DEMOGRAPHIC_REQUEST_URL_FOR_ADBrix;

		try {
			Log.d(TAG, "demoCallForADBrix");
			String param = ATAESGetTrackParam.encrypt(
					parameter.getDemographicParameter(), parameter.getHashkey());

			List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
			paramValuePair.add(new BasicNameValuePair("j", param));
			paramValuePair.add(new BasicNameValuePair("k", "" + parameter.getAppkey()));

			Thread thread = new HttpThreadForPostTracking(context, url, paramValuePair,
					null, DEMOGRAPHIC_CALLBACK, null);
			thread.setDaemon(true);
			thread.start();

		} catch (Exception e) {
			e.printStackTrace();
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, Trace, e.getMessage(), ATLogger.LOG_E);
		}
	}

	/**
	 * Asks the server for referral data once per install: the request goes out only while the
	 * stored referral key is below 1, and the callback saves the key, so later calls skip it.
	 */
	public void referrerCallForADBrix(ATRequestParameter parameter,
			Context context, ArrayList<String> activity_info_list) {

		String url = REFERRER_REQUEST_URL_FOR_ADBrix;

		try {
			Log.d(TAG, "referrerCallForADBrix");
			// The payload is encrypted before the referral-key check, so it is built even when no
			// request is sent.
			String param = ATAESGetTrackParam.encrypt_hashkey(
					parameter.getReferrerTrackingParameter(context,
							activity_info_list, null), parameter.getHashkey());

			if (parameter.getReferralKey() < 1) {
				Log.d("IGAW_QA", "referrerCallForADBrix > referral call send.");
				List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
				paramValuePair.add(new BasicNameValuePair("k", "" + parameter.getAppkey()));
				paramValuePair.add(new BasicNameValuePair("j", param));

				Bundle data = new Bundle();
				data.putStringArrayList("data", activity_info_list);

				Thread thread = new HttpThreadForPostTracking(context, url,
						paramValuePair, data, REFERRER_CALLBACK, null);
				thread.setDaemon(true);
				thread.start();
			} else {
				Log.d("IGAW_QA",
						"ADBrixTracer > referrerCallForADBrix() : referral call info already saved.");
			}

		} catch (Exception e) {
			e.printStackTrace();
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, Trace, e.getMessage(), ATLogger.LOG_E);
		}
	}
	
	/**
	 * Sends completed CPE conversions together with activity and impression records; all three
	 * lists travel in the Bundle so a failed answer can restore the records and queue each
	 * conversion key for retry.
	 */
	public void completeCPECallForADBrix(ATRequestParameter parameter, Context context, ArrayList<String> activity_info_list, ArrayList<String> imp_info_list, ArrayList<Integer> complete_conversion_list)
    {
		String url = COMPLETE_CPE_REQUEST_URL_FOR_ADBrix;
		
		try {
			Log.d(TAG, "completeCPECallForADBrix");
			String param = ATAESGetTrackParam.encrypt_hashkey(parameter.getTrackingParameterForADBrix(context, activity_info_list, imp_info_list, complete_conversion_list), parameter.getHashkey());
			Log.d("IGAW_QA", "completeCPECallForADBrix > completeCPE call send.");
			
			List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
			paramValuePair.add(new BasicNameValuePair("k", ""+parameter.getAppkey()));
			paramValuePair.add(new BasicNameValuePair("j", param));
			
			Bundle data = new Bundle();
			data.putStringArrayList("data", activity_info_list);
			data.putStringArrayList("imp_list", imp_info_list);
			data.putIntegerArrayList("conversion_list", complete_conversion_list);
			
			Thread thread = new HttpThreadForPostTracking(context, url, paramValuePair, data, COMPLETE_CPE_CALLBACK, null);
			thread.setDaemon(true);
			thread.start();

		} catch (Exception e) {
			e.printStackTrace();
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, Trace,e.getMessage(), ATLogger.LOG_E);
		}
    }
	
	/**
	 * The schedule parameter shadows the static schedule field; only its checksum is read here,
	 * and the static field is replaced later in callbackGetSchedule.
	 */
	public void getScheduleForADBrix(ATRequestParameter parameter, Context context, ScheduleContainer schedule){
    	String url = SCHEDULE_REQUEST_URL_FOR_ADBrix;
    	
    	try {
    		Log.d(TAG, "getScheduleCallForADBrix");
    		Log.d("IGAW_QA", "getScheduleForADBrix > getSchedule call send.");
			Locale locale = Locale.getDefault();
			String os = "";
			
			// An empty or missing release string still yields "a_" for both os and version, so the
			// server always receives those fields.
			if(Build.VERSION.RELEASE == null || Build.VERSION.RELEASE.equalsIgnoreCase("")){
				os = "";
			}else{
				os = Build.VERSION.RELEASE;
			}
    		
			List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
			paramValuePair.add(new BasicNameValuePair("k", ""+parameter.getAppkey()));
			paramValuePair.add(new BasicNameValuePair("la", locale.getLanguage()));
			paramValuePair.add(new BasicNameValuePair("co", locale.getCountry()));
			paramValuePair.add(new BasicNameValuePair("os", "a_" + os));
			paramValuePair.add(new BasicNameValuePair("version", "a_" + os));
			// Sends "0" when there is no schedule or no stored checksum, for example on the first
			// launch; otherwise the last known checksum is sent.
			paramValuePair.add(new BasicNameValuePair("checksum", schedule != null && schedule.getCheckSum() != null ? schedule.getCheckSum() : "0"));
			
			Thread thread = new HttpThreadForPostTracking(context, url, paramValuePair, null, SCHEDULE_CALLBACK, null);
			thread.setDaemon(true);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, Trace, e.getMessage(), ATLogger.LOG_E);
		}
    }
	
	/**
	 * Unlike the other requests, the answer is delivered through listener on the worker thread,
	 * not through the handler, and these parameters are sent unencrypted.
	 */
	public void getParticipationProgressForADBrix(ATRequestParameter parameter, Context context, String appKey, int campaignKey, String puid,
			HttpCallbackListener<ParticipationProgressResponseModel> listener){
    	String url = PARTICIPATION_PROGRESS_REQUEST_URL_FOR_ADBrix;
    	
    	try {
    		Log.d(TAG, "getParticipationProgressCallForADBrix");
			AdbrixLogger.Logging(context, "IGAW_QA", "getParticipationProgressForADBrix > getParticipationProgress call send. ck = " + campaignKey + ", puid = " + puid + ", appKey = " + appKey, ATLogger.LOG_D, true);
    		
			List<NameValuePair> paramValuePair = new ArrayList<NameValuePair>();
			paramValuePair.add(new BasicNameValuePair("ak", appKey));
			paramValuePair.add(new BasicNameValuePair("ck", campaignKey + ""));
			paramValuePair.add(new BasicNameValuePair("puid", puid));
			
			Thread thread = new HttpThreadForPostTracking(context, url, paramValuePair, null, PARTICIPATION_PROGRESS_CALLBACK, listener);
			thread.setDaemon(true);
			thread.start();
		} catch (Exception e) {
			e.printStackTrace();
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, Trace, e.getMessage(), ATLogger.LOG_E);
		}
    }

	/**
	 * One POST per instance: it owns its own HttpClient, always shuts it down in finally, and
	 * turns every outcome into a handler message carrying requestType, the response text and the
	 * original Bundle.
	 */
	class HttpThreadForPostTracking extends Thread {
		private String url = "";
		/**
		 * Starts as "", so after a failure that happens before the body is read, non-tracking
		 * callbacks receive an empty string rather than null.
		 */
		private String httpResponseString = "";
		private int requestType = TRACKING_CALLBACK;
		private List<NameValuePair> paramValuePair;
		private Context tContext;
		private Bundle data;
		private HttpCallbackListener listener;

		public HttpThreadForPostTracking(Context context, String url_,
				List<NameValuePair> paramValuePair, Bundle data,
				int requestType, HttpCallbackListener listener) {
			this.url = url_;
			this.requestType = requestType;
			this.paramValuePair = paramValuePair;
			this.listener = listener; 
			this.tContext = context;
			this.data = data;
		}

		public void run() {
			HttpClient httpClient = null;
			try {
				HttpParams params = new BasicHttpParams();
				// Tracking waits up to 10 seconds, referral up to 20 seconds, and every other
				// request type 5 seconds, for both connect and read.
				if (this.requestType == TRACKING_CALLBACK) {
					HttpConnectionParams.setConnectionTimeout(params, 10000);
					HttpConnectionParams.setSoTimeout(params, 10000);
				} else if (this.requestType == REFERRER_CALLBACK) {
					HttpConnectionParams.setConnectionTimeout(params, 20000);
					HttpConnectionParams.setSoTimeout(params, 20000);
				} else {
					HttpConnectionParams.setConnectionTimeout(params, 5000);
					HttpConnectionParams.setSoTimeout(params, 5000);
				}

				httpClient = new DefaultHttpClient(params);
				HttpPost post = new HttpPost(url);

				// Only used for logging: it keeps the last path segment, so a path ending in
				// "/CampaignVer2/GetSchedule" logs as "GetSchedule", while a path ending in "/" is
				// logged whole.
				String reqName = post.getURI().getPath();
				try {
					if (reqName.contains("/") && reqName.lastIndexOf("/")< reqName.length() - 1) {
						reqName = reqName.substring(reqName.lastIndexOf("/")+ 1);
					}
				} catch (Exception e) {
					reqName = post.getURI().getPath();
				}
				
				AdbrixLogger.Logging(context, "IGAW_QA", "ADBrix HTTP thread > reqName : " + reqName + ", param size: " + paramValuePair.size(), ATLogger.LOG_D, false);
				
				// Parameters are form-encoded as UTF-8, so non-ASCII values such as a puid keep
				// their bytes.
				UrlEncodedFormEntity ent = new UrlEncodedFormEntity(paramValuePair, "UTF-8");
				post.setEntity(ent);
				
				HttpResponse responsePOST = httpClient.execute(post);
				HttpEntity httpEntity = responsePOST.getEntity();
				if (httpEntity != null) {
					httpResponseString = EntityUtils.toString(httpEntity);
					AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, HTTP_thread > requestType : " + this.requestType + " (0: tracking, 2: demo, 5: referrer, 6: schedule, 7 : complete, 8 : progress)", ATLogger.LOG_D);
					
					AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, HTTP_thread > responseResult : " + httpResponseString, ATLogger.LOG_D);
					Message message = new Message();
					message.what = this.requestType;
					message.obj = httpResponseString;
					message.setData(this.data);
					// The raw response is posted before any request-specific handling, so the
					// handler callbacks do their own JSON checks.
					HttpThreadHandler.sendMessage(message);

					// For progress requests the body is also parsed here and handed to the
					// listener; a parse failure calls the listener with null instead, so the
					// caller always gets exactly one callback on this path.
					if (this.requestType == PARTICIPATION_PROGRESS_CALLBACK){
						if (httpResponseString == null) {
							throw new Exception("responseResult null Error");
						}
						
						try {
							AdbrixLogger.Logging(context, "IGAW_QA",
									"ADBrixTracer, get participation progress result : "
											+ httpResponseString, ATLogger.LOG_D);
							ParticipationProgressResponseModel result = JSON2ScheduleConverter.json2ParticipationProgressModel(httpResponseString);
							listener.callback(result);
						} catch (Exception e) {
							listener.callback(null);
							e.printStackTrace();
							AdbrixLogger.Logging(context, "IGAW_QA",
								"ADBrixTracer, get participation progress error : "
										+ e.toString(), ATLogger.LOG_D);
						}
					}
				} else {
					Log.d(TAG, "HttpThreadForPostTracking >> httpEntity == null");

					// When a response has no body, only tracking posts a message, with save set to
					// true so its records are restored; the other request types end here without
					// any callback.
					if (this.requestType == TRACKING_CALLBACK) {
						Message message = new Message();
						message.what = this.requestType;
						message.obj = httpResponseString;
						data.putBoolean("save", true);
						message.setData(data);
						HttpThreadHandler.sendMessage(message);
					}
				}

			} catch (SocketTimeoutException e) {
				if (e != null) {
					e.printStackTrace();
					StackTraceElement[] Trace = new Throwable().getStackTrace();
					adv_Log.Logging(TAG, Trace, e.getMessage() + ":" + url, ATLogger.LOG_E);
				}

				// Tracking failures send "" with save set to true, which makes
				// callbackTrackingADBrix restore the records; other types send the response text,
				// which stays "" unless the failure came after the body was read.
				if (this.requestType == TRACKING_CALLBACK) {
					Message message = new Message();
					message.what = this.requestType;
					message.obj = "";
					data.putBoolean("save", true);
					message.setData(data);
					HttpThreadHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = this.requestType;
					message.obj = httpResponseString;
					message.setData(data);
					HttpThreadHandler.sendMessage(message);
				}
			} catch (ConnectTimeoutException e) {
				if (e != null) {
					e.printStackTrace();
					StackTraceElement[] Trace = new Throwable().getStackTrace();
					adv_Log.Logging(TAG, Trace, e.getMessage() + ":" + url, ATLogger.LOG_E);
				}

				// Same branching as the socket-timeout case: the tracking records are kept for the
				// next send, and other callbacks see their usual empty or partial text.
				if (this.requestType == TRACKING_CALLBACK) {
					Message message = new Message();
					message.what = this.requestType;
					message.obj = "";
					data.putBoolean("save", true);
					message.setData(data);
					HttpThreadHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = this.requestType;
					message.obj = httpResponseString;
					message.setData(data);
					HttpThreadHandler.sendMessage(message);
				}
			} catch (Exception e) {
				if (e != null) {
					e.printStackTrace();
					StackTraceElement[] Trace = new Throwable().getStackTrace();
					adv_Log.Logging(TAG, Trace, e.getMessage() + ":" + url, ATLogger.LOG_E);
				}

				// Catches any other failure, including parse errors for the form entity, and
				// reports it with the same rule as the timeout cases.
				if (this.requestType == TRACKING_CALLBACK) {
					Message message = new Message();
					message.what = this.requestType;
					message.obj = "";
					data.putBoolean("save", true);
					message.setData(data);
					HttpThreadHandler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = this.requestType;
					message.obj = httpResponseString;
					message.setData(data);
					HttpThreadHandler.sendMessage(message);
				}

			} finally {
				// Shutting down the connection manager closes this request's connections; a new
				// client is built for every request, so nothing is reused.
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			}
		}
	}

	/**
	 * Decides whether the tracking records must be stored again. With an empty answer they are
	 * restored only when save is true; with Result false only when activity_info_list is
	 * non-empty; and with unparseable JSON always.
	 */
	@SuppressWarnings("deprecation")
	public void callbackTrackingADBrix(String responseResult,
			ArrayList<String> activity_info_list,
			ArrayList<String> imp_info_list, boolean save) {
		try {
			// The plain Exception thrown here is not a JSONException, so the catch below logs it
			// without restoring the records a second time.
			if (responseResult == null || responseResult.equals("")) {

				if (save) {
					restoreTrackingInfo(context, activity_info_list,
							imp_info_list);
				}
				throw new Exception("responseResult null Error");
			}

			AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, tracking response result : " + responseResult, ATLogger.LOG_D, false);
			JSONObject jsonObject = new JSONObject(responseResult);
			// A missing "Result" key makes getBoolean throw JSONException, which ends in the
			// restore branch of the catch.
			boolean result = jsonObject.getBoolean(RESULT);

			if (result == false) {
				// false 일 경우 처리.
				// 트래킹 정보가 있으면 유지한도록 한다.
				if (activity_info_list != null && activity_info_list.size() != 0) {
					restoreTrackingInfo(context, activity_info_list,
							imp_info_list);
				}
			}

		} catch (Exception e) {
			if (e instanceof JSONException) {
				// An answer that is not the JSON result (e.g. an error page) confirms nothing: keep what was sent.
				restoreTrackingInfo(context, activity_info_list, imp_info_list);
			}
			e.printStackTrace();
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, Trace, e.getMessage(), ATLogger.LOG_E);
		}

	}

	/**
	 * Puts activity records back into "activityForTracking" and impression records back into the
	 * impression DAO so a later tracking call can send them again; either list may be null and is
	 * then skipped.
	 */
	private void restoreTrackingInfo(Context context,
			ArrayList<String> activity_info_list,
			ArrayList<String> imp_info_list) {
		if (activity_info_list != null) {
			SharedPreferences trackingPref = context.getSharedPreferences(
					"activityForTracking", Context.MODE_PRIVATE);
			SharedPreferences.Editor trackingEditor = trackingPref.edit();
			for (int i = 0; i < activity_info_list.size(); i++) {
				String activity = activity_info_list.get(i);

				JSONObject aActivityObj;
				try {
					aActivityObj = new JSONObject(activity);
					// + i: equal activities put back in one millisecond keep keys of their own.
					trackingEditor
							.putString(Calendar.getInstance().getTime()
									.getTime() + i
									+ "_"
									+ aActivityObj.getString("group")
									+ "_"
									+ aActivityObj.getString("activity"),
									activity);

				} catch (JSONException e) {
					// A record that is not JSON is still kept, using its own text as the key, so
					// it is not dropped.
					trackingEditor.putString(activity, activity);
					AdbrixLogger.Logging(context, "IGAW_QA",
							"error occurred during callbackTrackingADBrix : "
									+ e.toString(), ATLogger.LOG_E);
				}
			}
			// commit writes synchronously, so the records are on disk before the next tracking
			// call reads them.
			trackingEditor.commit();
		}

		if (imp_info_list != null) {
			CPEPromotionImpressionDAO impressionDao = CPEPromotionImpressionDAO.getInstance();
			for (int i = 0; i < imp_info_list.size(); i++) {
				String aImp = imp_info_list.get(i);
				JSONObject impObj;
				try {
					impObj = new JSONObject(aImp);
					// Impression fields are read by exact key and type; an entry missing any of
					// the four keys throws JSONException and only that entry is skipped, with a
					// log line.
					impressionDao.setImpressionData(context,
							impObj.getInt("campaign_key"),
							impObj.getInt("resource_key"),
							impObj.getString("space_key"),
							impObj.getString("created_at"));
				} catch (JSONException e) {
					AdbrixLogger.Logging(context, "IGAW_QA",
							"error occurred during callbackTrackingADBrix : "
									+ e.toString(), ATLogger.LOG_E);
				}
			}
		}
	}

	/**
	 * Handles the completion answer: a positive result replaces the static campaign list, marks
	 * liveness, removes the confirmed activities from "activityForComplete" and can show a popup;
	 * any other outcome leaves liveness UNKNOWN.
	 */
	public void callbackCompleteADBrix(String responseResult,
			ArrayList<String> activity_info_list) {
		try {
			if (responseResult == null) {
				throw new Exception("responseResult null Error");
			}

			adv_Log.Logging("ADBrixTracer", "responseResult " + responseResult,
					ATLogger.LOG_D);

			ATCampaignJsonParser parseResult;

			// Parsing is delegated to ATCampaignJsonParser; a parse exception lands in the catch
			// below, which also sets UNKNOWN.
			parseResult = parsingCompleteActivityJSON(responseResult);
			boolean result = parseResult.getResult();

			if (result == true) {
				// 유료 광고 참여여부 캠페인리스트 파싱
				if (parseResult.getCampaignActivity() != null
						&& parseResult.getCampaignActivity().size() > 0) {
					// The list is replaced only when it is non-empty, so an empty answer keeps the
					// previous list while liveness becomes NO_LIVE.
					ADBrixTracer
							.setCompleteCampaignList(parseResult.getCampaignActivity());
					this.setIsLiveCampaign(LIVE);
				} else {
					this.setIsLiveCampaign(NO_LIVE);
				}

				if (activity_info_list != null && activity_info_list.size() > 0) {
					SharedPreferences completePref = context
							.getSharedPreferences("activityForComplete", Context.MODE_PRIVATE);
					SharedPreferences.Editor completeEditor = completePref
							.edit();
					for (int i = 0; i < activity_info_list.size(); i++) {
						String tempActivity = activity_info_list.get(i);
						// Only keys already present are removed; activities sent but not stored
						// under that exact string are left alone.
						if (completePref.contains(tempActivity)) {
							completeEditor.remove(tempActivity);
						}
					}
					completeEditor.commit();

				}

				// Toast 처리.
				boolean isPopup = parseResult.getIsPopUp();
				String popupTitle = parseResult.getTitle(); // Toast 팝업 Title
				String popupMessage = parseResult.getMessage(); // Toast 팝업 Message
				int max = parseResult.getMaxStep();
				int current = parseResult.getCurrentStep();

				// makeToastPopup receives the title, message and the current and maximum step from
				// the parsed response.
				if (isPopup) {
					// 토스트 팝업 보여주기.
					makeToastPopup(isPopup, popupTitle, popupMessage, max,
							current);
				}

			} else {
				this.setIsLiveCampaign(UNKNOWN);
			}

		} catch (Exception e) {
			this.setIsLiveCampaign(UNKNOWN);
			e.printStackTrace();
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, Trace, e.getMessage(), ATLogger.LOG_E);
		}
	}

	/**
	 * A confirmed demographic upload clears every entry in "demoForTracking"; a false result only
	 * logs and keeps the data for the next call.
	 */
	public void callbackDemographicADBrix(String responseResult) {
		try {
			if (responseResult == null) {
				throw new Exception("responseResult null Error");
			}

			JSONObject jsonObject = new JSONObject(responseResult);
			boolean result = jsonObject.getBoolean(RESULT);

			if (result == true) {

				SharedPreferences trackingPref = context
						.getSharedPreferences("demoForTracking", Context.MODE_PRIVATE);
				SharedPreferences.Editor trackingEditor = trackingPref.edit();
				trackingEditor.clear();
				trackingEditor.commit();

			} else {
				adv_Log.Logging(TAG, "callbackDemographicADBrix  false", ATLogger.LOG_D);
			}
		} catch (Exception e) {
			e.printStackTrace();
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, Trace, e.getMessage(), ATLogger.LOG_E);
		}

	}

	/**
	 * Applies the referral answer: it caches newly completed conversion keys and shows their
	 * toasts, stores the referral key, channel type and user number, then replays pending CPE
	 * actions. A null answer, a false result or any exception restores the referral tracking
	 * records through ActivityInfoDAO.
	 */
	public void callbackReferrerADBrix(String responseResult,
			ArrayList<String> activity_info_list) {

		try {
			if (responseResult == null) {
				ActivityInfoDAO.restoreReferralTrackingInfo(context,
						activity_info_list);
				Log.d("IGAW_QA", "ADBrixTracer, responseResult null Error");
			} else {

				Log.d("IGAW_QA",
						"ADBrixTracer, getReferral response String : "
								+ responseResult);
				ATRequestParameter atParam = ATRequestParameter
						.getATRequestParameter(context);

				JSONObject jsonObject = new JSONObject(responseResult);
				boolean result = jsonObject.getBoolean(RESULT);
				if (result == true) {
					if (!jsonObject.isNull(DATA)) {
						String dataInfo = jsonObject.getString(DATA);
						JSONObject dataObject = new JSONObject(dataInfo);

						JSONArray conversionArray = new JSONArray(dataObject
								.getString(CONVERSION_KEY_LIST));

						for (int i = 0; i < conversionArray.length(); i++) {

							int key = conversionArray.getInt(i);
							Log.d("IGAW_QA", "ADBrixTracer, callbackReferrerADBrix > key : " + key);
							// A key of -1 is ignored, and a key already in the conversion cache is
							// skipped, so each conversion toast is shown at most once per cache.
							if (key != -1
									&& (atParam.getConversionCache() == null || !atParam
											.getConversionCache().contains(key))) {

								atParam.setConversionCache(key);

								// Toasts need the schedule to map a conversion key to its
								// engagement; without one the key is still cached, but nothing is
								// shown.
								if (ADBrixTracer.schedule != null) {
									List<Engagement> engagements = ADBrixTracer.schedule
											.getSchedule().getEngagements();
									for (int j = 0; j < engagements.size(); j++) {
										Engagement engagement = engagements
												.get(j);
										if (engagement.getConversionKey() == key) {
											String msg = engagement
													.getDisplayData()
													.getCompleteMessage();

											AdbrixLogger
													.Logging(
															context,
															"IGAW_QA",
															"callback complete cpe by referral > msg : "
																	+ msg
																	+ ", duration : "
																	+ engagement
																			.getDisplayData()
																			.getCompleteToastMSec(),
															ATLogger.LOG_D);
											// The toast needs a positive duration and a real
											// message; a message reading "null" as text is treated
											// as missing.
											if (engagement.getDisplayData()
													.getCompleteToastMSec() > 0
													&& msg != null
													&& msg.length() > 0
													&& !msg.equals("null")) {
												makeCompleteToast(
														context,
														engagement
																.getDisplayData()
																.getCompleteToastMSec(),
														msg);
											}

										}
									}
								}
							}
						}

						// referralKey is required, so a Data object without it throws and the
						// catch restores the referral records, even though conversion keys earlier
						// in the loop were already cached.
						long referralKey = dataObject.getLong(REFERRALKEY);
						int channelType = -1;
						if (dataObject.has(CHANNEL_TYPE) && !dataObject.isNull(CHANNEL_TYPE)) {
							channelType = dataObject.getInt(CHANNEL_TYPE);
						}
						Log.d("IGAW_QA", "ADBrixTracer, callbackReferrerADBrix > referralKey : " + referralKey);

						// A referral key of -1 or a channel type of -1 (also used when the field
						// is absent) leaves the stored value unchanged.
						if (referralKey != -1) {
							atParam.setADBrixUserInfo_ReferralKey(referralKey);
						}
						
						if (channelType != -1){
							atParam.setChannelType(channelType);
						}

						// user_no is required as well, and the current time is stored with it as
						// the moment the user info was received.
						long adbrix_user_no = dataObject
								.getLong(ADBRIX_USER_NO);
						Log.d("IGAW_QA",
								"ADBrixTracer, callbackReferrerADBrix > adbrix_user_no : "
										+ adbrix_user_no);
						atParam.setADBrixUserInfo(adbrix_user_no,
								System.currentTimeMillis());
					}

					// Pending CPE actions are replayed only once a schedule exists;
					// callbackGetSchedule replays them from its side when the schedule arrives
					// after the referral answer.
					if (ADBrixTracer.schedule != null) {
						ATRequestParameter parameter = ATRequestParameter.getATRequestParameter(context);
						CPECompletionHandler.restoreCPEAction(context, parameter, this);
					}

				} else {
					ActivityInfoDAO.restoreReferralTrackingInfo(context, activity_info_list);
					adv_Log.Logging(TAG, "callbackReferrerADBrix  false", ATLogger.LOG_D);
				}
			}
		} catch (Exception e) {
			ActivityInfoDAO.restoreReferralTrackingInfo(context,
					activity_info_list);
			e.printStackTrace();
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, Trace, e.getMessage(), ATLogger.LOG_E);
		}

	}

	/**
	 * Replaces the static schedule with the parsed response, replays pending CPE actions when a
	 * referral key is known, then prefetches theme and promotion images into the "imagecache"
	 * cache.
	 */
	public void callbackGetSchedule(String responseResult) {
		try {
			if (responseResult == null) {
				throw new Exception("responseResult null Error");
			}

			AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, get schedule response result : " + responseResult, ATLogger.LOG_D);
			
			try {
				// The static schedule is replaced on every response, so a parse failure leaves it
				// null rather than keeping the previous one.
				schedule = JSON2ScheduleConverter.json2ScheduleV2(context, responseResult);
				AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, schedule received, count =  " + (schedule != null ? "exist" : "null"), ATLogger.LOG_D, false);
			} catch (Exception e) {
				schedule = null;
				AdbrixLogger.Logging(context, "IGAW_QA", "ADBrixTracer, schedule received, but parsing error occurred -> " + e.toString(), ATLogger.LOG_D, false);
				// Returning here skips the CPE replay and all image prefetching for this response.
				return;
			}
			
			ATRequestParameter parameter = ATRequestParameter.getATRequestParameter(context);
			// A referral key of -1 means no referral answer was stored, so pending CPE actions
			// wait; callbackReferrerADBrix replays them once it saves a key.
			if (parameter.getReferralKey() != -1) {
				CPECompletionHandler.restoreCPEAction(context, parameter, this);
			}

			if (schedule != null) {
				if (schedule.getSchedule() != null
						&& schedule.getSchedule().getMedia() != null
						&& schedule.getSchedule().getMedia().getTheme() != null) {
					// Each theme image URL is fetched at most once per schedule; null or empty
					// URLs are skipped inside preDownloadImage.
					Theme theme = schedule.getSchedule().getMedia().getTheme();
					preDownloadImage(theme.getCirclePlayBtn());
					preDownloadImage(theme.getCloseBtn());
					preDownloadImage(theme.getMissionCheckOff());
					preDownloadImage(theme.getMissionCheckOn());
					preDownloadImage(theme.getPlayBtnAreaBG());
					preDownloadImage(theme.getSelectedAppArrow());
					preDownloadImage(theme.getSlideLeftBtn());
					preDownloadImage(theme.getSlideRightBtn());
					preDownloadImage(theme.getSquarePlayBtn());
					preDownloadImage(theme.getStepArrow());
				}

				List<Promotion> promotions = schedule.getSchedule()
						.getPromotions();

				for (Promotion promotion : promotions) {
					if (promotion.getDisplay() != null) {

						// The try is per promotion, so a promotion with a missing slide or icon
						// stops only its own downloads and the loop continues with the next one.
						try {

							for (String item : promotion.getDisplay()
									.getSlide().getResource()) {
								CPECompletionHandler
										.getImageDownloader(context)
										.download(
												item,
												null,
												null,
												null,
												new ImageDownloadAsyncCallback(
														item,
														null,
														ImageCacheFactory
																.getInstance()
																.get("imagecache"),
														null) {

													// Nothing happens on completion: the download only
													// fills the shared image cache for later display.
													@Override
													public void onResultCustom(
															Bitmap msgObj) {
													}
												});
							}

							CPECompletionHandler
									.getImageDownloader(context)
									.download(
											promotion.getDisplay().getIcon()
													.getResource(),
											null,
											null,
											null,
											new ImageDownloadAsyncCallback(
													promotion.getDisplay()
															.getIcon()
															.getResource(),
													null,
													ImageCacheFactory
															.getInstance()
															.get("imagecache"),
													null) {

												@Override
												public void onResultCustom(
														Bitmap msgObj) {
												}
											});

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			StackTraceElement[] Trace = new Throwable().getStackTrace();
			adv_Log.Logging(TAG, Trace, e.getMessage(), ATLogger.LOG_E);
		}
	}

	/**
	 * Trims the URL and starts an asynchronous download into the "imagecache" cache; null or empty
	 * URLs are ignored, and download errors are only printed.
	 */
	private void preDownloadImage(String url) {
		try {
			if (url == null || url.length() < 1) {
				return;
			}
			url = url.trim();
			CPECompletionHandler.getImageDownloader(context).download(
					url,
					null,
					null,
					null,
					new ImageDownloadAsyncCallback(url, null, ImageCacheFactory
							.getInstance().get("imagecache"), null) {

						@Override
						public void onResultCustom(Bitmap msgObj) {

						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the CPE completion answer per conversion. Result code 1 clears the key's retry
	 * count, caches the key and may show its toast; any other code queues the key for retry. On a
	 * false result, a missing Data object or any exception, all activity and impression records
	 * are restored and every key in conversion_list is queued for retry.
	 */
	public void callbackCompleteCPE(String responseResult, ArrayList<String> activity_info_list, ArrayList<String> imp_info_list, ArrayList<Integer> conversion_list){
    	try {
    		if (responseResult == null) {
            	throw new Exception("complete CPE null Error");
            }
    		
    		Log.d("IGAW_QA", "ADBrixTracer, callbackReferrerADBrix > responseString : " + responseResult);
            ATRequestParameter atParam = ATRequestParameter.getATRequestParameter(context);
            
			JSONObject jsonObject = new JSONObject(responseResult);
			boolean result = jsonObject.getBoolean(RESULT);
			// A true result with a null Data object is treated like false, so nothing is counted
			// as confirmed without conversion details.
			if (result == false || jsonObject.isNull(DATA)) {
				restoreTrackingInfo(context, activity_info_list, imp_info_list);
				ConversionDAOForRetryCompletion retryDao = ConversionDAOForRetryCompletion.getDAO(context);
				for (int conversion : conversion_list) {
					retryDao.updateOrInsertConversionForRetry(conversion) ;
				}
				AdbrixLogger.Logging(context, "ADBrixTracer",
						"complete cpe error : result false", ATLogger.LOG_D, false);
						
			} else if (result == true && !jsonObject.isNull(DATA)) {
				String dataInfo = jsonObject.getString(DATA);
				JSONObject dataObject = new JSONObject(dataInfo);

				// When Data has no conversion_result array, nothing is updated: the records are
				// not restored and no key is queued for retry.
				if (dataObject.has(CONVERSION_RESULT) && !dataObject.isNull(CONVERSION_RESULT)) {

					JSONArray results = dataObject
							.getJSONArray(CONVERSION_RESULT);

					SharedPreferences.Editor inputConversionKey = context
							.getSharedPreferences("completeConversions", Context.MODE_PRIVATE)
							.edit();
					ArrayList<Engagement> processedActivities = new ArrayList<Engagement>();

					for (int i = 0; i < results.length(); i++) {
						JSONObject result_ = results.getJSONObject(i);

						// Entries missing conversion_key or result_code are skipped, so their keys
						// stay in "completeConversions".
						if (result_.has(CONVERSION_KEY) && !result_.isNull(CONVERSION_KEY)
								&& result_.has(RESULT_CODE) && !result_.isNull(RESULT_CODE)) {

							int conversion_key = result_
									.getInt(CONVERSION_KEY);
							int resultCode = result_.getInt(RESULT_CODE);
							Engagement engagement = null;
							// With no schedule, an empty list is used, so the key is still cleared
							// and cached, but no toast is shown.
							for (Engagement eng : ADBrixTracer.schedule == null ? new ArrayList<Engagement>() : ADBrixTracer.schedule
									.getSchedule().getEngagements()) {
								if (eng.getConversionKey() == conversion_key) {
									engagement = eng;
									break;
								}
							}

							if (resultCode == 1) {
								ConversionDAOForRetryCompletion.getDAO(context).removeRetryCount(conversion_key);
								atParam.setConversionCache(conversion_key);
							}
							if (resultCode == 1 && engagement != null) {
								String msg = engagement.getDisplayData()
										.getCompleteMessage();

								AdbrixLogger
										.Logging(
												this.context,
												"IGAW_QA",
												"callback complete cpe > msg : "
														+ msg
														+ ", duration : "
														+ engagement.getDisplayData().getCompleteToastMSec(), ATLogger.LOG_D, false);
								if (engagement.getDisplayData()
										.getCompleteToastMSec() > 0
										&& msg != null && msg.length() > 0
										&& !msg.equals("null")) {
									makeCompleteToast(
											this.context,
											engagement.getDisplayData()
													.getCompleteToastMSec(),
											msg);
								}

								AdbrixLogger
										.Logging(
												this.context,
												"IGAW_QA",
												"callback complete cpe > key : "
														+ conversion_key, ATLogger.LOG_D, false);
							} else if (resultCode != 1) {
								// retry
								ConversionDAOForRetryCompletion retryDao = ConversionDAOForRetryCompletion.getDAO(context);
								retryDao.updateOrInsertConversionForRetry(conversion_key);
								AdbrixLogger
										.Logging(
												this.context,
												"IGAW_QA",
												"callback complete cpe error occurred : resultCode = "
														+ resultCode, ATLogger.LOG_D, false);
							}

							// Every entry with both fields is removed from "completeConversions"
							// whatever its result code, since failed keys are now tracked by the
							// retry DAO; the commit runs once per entry.
							inputConversionKey.remove(conversion_key + "");
							inputConversionKey.commit();
						}
					}
				}

			}
		} catch (Exception e) {
			// The recovery steps are wrapped again, so a failure while restoring, such as a null
			// conversion_list, is logged instead of leaving the handler.
			try{
				restoreTrackingInfo(context, activity_info_list, imp_info_list);
				ConversionDAOForRetryCompletion retryDao = ConversionDAOForRetryCompletion.getDAO(context);
				for (int conversion : conversion_list) {
					retryDao.updateOrInsertConversionForRetry(conversion) ;
				}
				AdbrixLogger.Logging(context, "IGAW_QA", "callback complete cpe error occurred -> " + e.toString() + e.getMessage(), ATLogger.LOG_D, false);
				e.printStackTrace();
			}catch(Exception e1){
				e1.printStackTrace();
				StackTraceElement[] Trace = new Throwable().getStackTrace();
				adv_Log.Logging(TAG, Trace, e1.getMessage(), ATLogger.LOG_E);
			}
		}
    }
	
	/**
	 * Keeps a short toast on screen for about msec milliseconds by showing it again on every 100
	 * ms tick, so 3000 ms gives roughly 30 re-shows; it applies the same message checks as its
	 * callers, so invalid input does nothing.
	 */
	private void makeCompleteToast(Context context, long msec, String msg){
		if (msec > 0 && msg != null && msg.length() > 0 && !msg.equals("null")){
			
			final Toast popupToast = Toast
					.makeText(context, msg, Toast.LENGTH_SHORT);

			popupToast.show();
			// CountDownTimer posts through the current thread's Looper; this runs on the handler's
			// thread, which has one.
			new CountDownTimer(msec, 100) {
				@Override
				public void onTick(long millisUntilFinished) {
					popupToast.show(); // 반복적으로 Toast메시지를 띄운다.
				}

				@Override
				public void onFinish() {
					popupToast.show();
				}
			}.start();
		}
	}

	// 캠페인 리스트 파싱
	private ATCampaignJsonParser parsingCompleteActivityJSON(
			String requestResult) throws Exception, JSONException {

		// Runs the campaign-activity analysis before returning, so the getters used in
		// callbackCompleteADBrix read already parsed values; parse errors are thrown to the
		// caller.
		ATCampaignJsonParser activity_Json = new ATCampaignJsonParser(requestResult);

		activity_Json.AnalyzeCampaignActivityResponse();

		return activity_Json;
	}

	/**
	 * Instance getter over the static list, so every tracer returns the same list, which is null
	 * until a completion response has set it.
	 */
	public List<String> getCompleteCampaignList() {
		return completeCampaignList;
	}

	public static void setCompleteCampaignList(List<String> completeCampaignList) {
		ADBrixTracer.completeCampaignList = completeCampaignList;
	}

	/**
	 * Accepts any int, but the shown code passes only LIVE, NO_LIVE or UNKNOWN.
	 */
	public void setIsLiveCampaign(int live) {
		this.isLiveCampaign = live;
	}

	public int getIsLiveCampaign() {
		return isLiveCampaign;
	}
}
