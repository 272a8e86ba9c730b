/*
 * Records app events as activities (session, fte, buy, ret, adspace, error and custom groups),
 * along with demographic values and session timing, and passes batches to one lazily built
 * ADBrixTracer for sending. All state is static: the application context saved by startSession,
 * the shared request parameter, the tracer, the previous group and activity, and the session
 * counters. startSession must run before anything else can reach storage. Until then, activities
 * wait in an in-memory queue that startSession replays, and demographics wait in a local list that
 * endSession writes out. Public entry points run their work on the UI thread when the context is
 * an Activity and inline otherwise. Failures are caught and reported through error(), which
 * records an "error" activity.
 */
package com.igaworks.adbrixtracersdk.interfaces;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.igaworks.adbrixtracersdk.cores.ADBrixTracer;
import com.igaworks.adbrixtracersdk.cores.ATLogger;
import com.igaworks.adbrixtracersdk.cores.ATRequestParameter;
import com.igaworks.adbrixtracersdk.cores.ATUpdateLog;
import com.igaworks.adbrixtracersdk.cpe.CPECompletionHandler;
import com.igaworks.adbrixtracersdk.cpe.PromotionHandler;
import com.igaworks.adbrixtracersdk.db.ActivityInfoDAO;
import com.igaworks.adbrixtracersdk.db.AppImpressionDAO;
import com.igaworks.adbrixtracersdk.db.CPESessionImpressionDAO;
import com.igaworks.adbrixtracersdk.db.ConversionDAOForRetryCompletion;
import com.igaworks.adbrixtracersdk.db.ScheduleDAO;
import com.igaworks.adbrixtracersdk.db.TrackingParamDAO;
import com.igaworks.adbrixtracersdk.model.RetryCompleteConversion;
import com.igaworks.adbrixtracersdk.model.ScheduleContainer;
import com.igaworks.adbrixtracersdk.standalone.OpenUDID_manager;
import com.igaworks.adbrixtracersdk.util.AdbrixLogger;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Entry point of ADBrix tracking.
 * ADBrixManager manages sessions, activities of applications/Games and user demographic info, and sends them to the tracer.
 *
 */
public class ADBrixManager {
	
	/** Activity group used when an AD space is requested */
    public static final String AD_SPACE_GROUP = "adspace";
    
    /**********************
     * ADBrix Groups flushed immediately
     **********************/
    public static final List<String> GROUPS_FOR_TRACKING_INSTANTLY = new ArrayList<String>();
    /**
     * Pattern for created_at values: fourteen digits running from four-digit year down to seconds,
     * with no separators.
     */
    public static final String CREATED_AT_DATE_FORMAT = "yyyyMMddHHmmss";
	public static final String TAG = "ADBrixManager";
	
	/*****************************
	 * Initializing
	 *****************************/
	static {
		// Activities in these groups make activityImpl flush right away instead of waiting for ten
		// stored activities.
		GROUPS_FOR_TRACKING_INSTANTLY.add("fte");
		GROUPS_FOR_TRACKING_INSTANTLY.add("buy");
	}
	
	/*****************************
	* Set-up required
	*****************************/
	private static ADBrixTracer tracerInstance = null;
	/**
	 * Filled from manifest meta-data by createTracerInstance and copied into parameter by
	 * startSessionImpl and init. They stay empty strings until a tracer build reads them.
	 */
	private static String appkey = "", hashkey = "", marketInfo = "";
	/**
	 * Read from tracer_high_security, but forced to false whenever use_test_server is true.
	 */
	private static boolean security_enable = false;
	private static boolean test_server_enable = false;
	/**
	 * Set only by startSessionImpl. While it is null, activityImpl queues events, save_demographic
	 * buffers locally, and flush, endSessionImpl and onReceiveReferral just log.
	 */
	private static Context appContext;
	/**
	 * elapsedRealtime when a new session began; continued sessions keep the old value, so session
	 * length spans every continuation.
	 */
	private static long startSessionTime = 0;
	/**
	 * elapsedRealtime of the latest endSessionImpl call, whether or not it closed the last open
	 * session.
	 */
	private static long endSession = 0;
	/**
	 * Start of the background period. It is nonzero only after an endSessionImpl that brought the
	 * stack count to zero, and startSessionImpl zeroes it again after using it.
	 */
	private static long endTimer = 0;
	/**
	 * Length in milliseconds of the last fully closed session, handed to the activity query when
	 * the next session starts.
	 */
	private static long endSessionParam = 0;
	
	/** Run the session complete request when it goes back to the background after the time of this variable. Default time is 1 minute. */
	private static long ContinueSessionMillis = 1000*60*1;
	/**
	 * Set by startSessionImpl for new sessions only; when true, the app launch count is increased.
	 */
	private static boolean shouldSendCompleteCall = false;
	/**
	 * Number of startSession calls not yet matched by endSession. It rises only when
	 * enableDetailAdbrix is true, never drops below zero, and resets to 0 after a fresh tracer
	 * build or after reaching 4.
	 */
	private static int session_stack_count = 0;
	
	/**
	 * Shared request settings used by every tracer call; startSessionImpl reloads it from the
	 * context and copies the current keys into it.
	 */
	private static ATRequestParameter parameter;
	/**
	 * Demographic pairs set before any context existed; created on first use, then written to
	 * demoForTracking and cleared by endSessionImpl.
	 */
	private static List<NameValuePair> localDemographicInfo;
	
	/**
	 * Activities recorded while appContext was null, except the "error" group; startSession
	 * replays them in insertion order and then clears the list.
	 */
	private static List<JSONObject> restoreForNullContext = new ArrayList<JSONObject>();
	/**
	 * True for the adPOPcorn flag path when its flag is true and for the adbrix meta-data path,
	 * false for the adPOPcorn key-only path. It gates first-start handling and stack counting.
	 */
	private static boolean enableDetailAdbrix = false;
	/** Set while a failed tracer build is reported, so that the report does not build it again. */
	private static boolean reportingTracerError = false;
	
	/**
	 * Last recorded activity and group, sent as prev_activity and prev_group with the next one.
	 * They are cleared on each new session and are not overwritten by session end.
	 */
	private static String prev_activity = "";
	private static String prev_group = "";
	
	/**
	 * Values for setGender, stored as the decimal strings "2" and "1".
	 */
	public class Gender{
		/** Male */
		public static final int MALE = 2;  //남
		/** Female */
		public static final int FEMALE = 1;//여
	}
	
	/**
	 * Builds the tracer before filling a fresh parameter, because a first build is what loads
	 * appkey, hashkey and marketInfo from meta-data; swapping the order would copy empty keys.
	 */
	private static void init(Context context){

		Log.d("TracerLauncher", "init");

        tracerInstance = createTracerInstance(context);

        parameter = new ATRequestParameter(context);
        parameter.setAppKey(appkey);
        parameter.setMc(appkey);
        parameter.setActivityName("start");
        parameter.setMarketPlace(marketInfo);
        parameter.setSecurity_enable(security_enable);
        parameter.setHashkey(hashkey);
        
	}
	
	/**
	 * Returns the cached tracer, building it on first use; the result is null if that build
	 * failed.
	 */
	public static ADBrixTracer getTracer(Context context){
		if(tracerInstance == null) {
			tracerInstance = createTracerInstance(context);
		}
		return tracerInstance;
	}

    /**
     * Reuses the existing tracer, only rebinding its context. Otherwise it reads keys from
     * manifest meta-data in three priority tiers, constructs the tracer, and logs the setup. Any
     * failure is reported through error() and leaves null.
     */
    private static ADBrixTracer createTracerInstance(Context context) {
        try{
        	// Meta-data is read only once per successful build; later calls just swap in the newer
        	// context.
        	if (tracerInstance != null) {
				tracerInstance.setContext(context);
				return tracerInstance;
			}
			// Reporting a build failure runs error() -> activity() -> activityImpl(), which calls
			// back here. Returning null during that report stops a second build attempt and
			// endless recursion.
			if (reportingTracerError) {
				return null;
			}
            // GET_META_DATA is needed for ai.metaData to be filled; a package lookup failure
            // throws and falls into the catch below.
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if(ai.metaData == null){
                throw new Exception("ADBrix SDK can not find meta-data tags required. Please check that meta-data tag is in the application tag.");
            }

            // Tier one: when the adPOPcorn tracking flag exists, adPOPcorn keys are used and the
            // flag's value sets detail tracking. The flag must be a Boolean, or the cast throws
            // into the catch.
            if (ai.metaData.containsKey("adPOPcorn_enable_adbrix_tracking")) {
            	appkey = (String)ai.metaData.get("adPOPcorn_media_key");
    			hashkey = (String)ai.metaData.get("adPOPcorn_hash_key");
    			marketInfo = (String)ai.metaData.get("adPOPcorn_market_info");
    			enableDetailAdbrix = (Boolean)ai.metaData.get("adPOPcorn_enable_adbrix_tracking");
    			Log.d("IGAW_QA", "ADBrixManager > 1. ADPOPCORN meta-data used in sdk instead of adbrix meta-data.");
    				
    		} else if (ai.metaData.containsKey("adPOPcorn_media_key")) {
    			appkey = (String)ai.metaData.get("adPOPcorn_media_key");
    			hashkey = (String)ai.metaData.get("adPOPcorn_hash_key");
    			marketInfo = (String)ai.metaData.get("adPOPcorn_market_info");
    			enableDetailAdbrix = false;
    			Log.d("IGAW_QA", "ADBrixManager > 2. ADPOPCORN meta-data used in sdk instead of adbrix meta-data.");
    				
    		} else {
    			if (ai.metaData.containsKey("tracer_app_key")) {
    				appkey = String.valueOf(ai.metaData.get("tracer_app_key"));
    			} else if (ai.metaData.containsKey("adbrix_app_key")) {
    				appkey = String.valueOf(ai.metaData.get("adbrix_app_key"));
    			}    			
    			
                if (ai.metaData.containsKey("tracer_hash_key")) {                	
                    hashkey = String.valueOf(ai.metaData.get("tracer_hash_key"));
                } else if (ai.metaData.containsKey("adbrix_hash_key")) {
                	hashkey = String.valueOf(ai.metaData.get("adbrix_hash_key"));
                }

                if (ai.metaData.containsKey("tracer_market_info")) {
                	marketInfo = String.valueOf(ai.metaData.get("tracer_market_info"));
                } else if (ai.metaData.containsKey("adbrix_market_info")) {
                	marketInfo = String.valueOf(ai.metaData.get("adbrix_market_info"));
                } else {
                	marketInfo = "google";
                }
                enableDetailAdbrix = true;
                
                Log.d("IGAW_QA", "ADBrixManager > 3. ADBRIX meta-data used in sdk.");
    		}

			// The value must be a Boolean, since a string value makes the cast throw.
			if (ai.metaData.containsKey("tracer_high_security")) {
				security_enable = (Boolean) ai.metaData.get("tracer_high_security");
			} else {
				security_enable = false;
			}
			
			if (ai.metaData.containsKey("use_test_server")) {
				test_server_enable = (Boolean) ai.metaData.get("use_test_server");
				// Test-server mode always turns high security off, even when tracer_high_security
				// is true.
				if (test_server_enable) {
					security_enable = false;
				}
			} else {
				test_server_enable = false;
			}

            tracerInstance =  new ADBrixTracer(appkey, hashkey, marketInfo, security_enable, test_server_enable, context);
            // OpenUDID sync errors are swallowed so they cannot discard a tracer that was already
            // built.
            try {
        		OpenUDID_manager.sync(context);
        	} catch (Exception e) {
        	}
            

            // A freshly built tracer starts with no open startSession calls.
            session_stack_count = 0;
            Log.d("IGAW_QA", "ADBrixManager > version : " + ATUpdateLog.VERSION);
            Log.d("IGAW_QA", "ADBrixManager > appkey : " + appkey);
            Log.d("IGAW_QA", "ADBrixManager > marketInfo : " + marketInfo);
            Log.d("IGAW_QA", "ADBrixManager > enableDetailAdbrix : " + enableDetailAdbrix);
            // These checks only feed the log and change no behaviour.
            Log.d("IGAW_QA", "ADBrixManager > set READ_EXTERNAL_STORAGE permission : " + 
            		checkPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE));
            Log.d("IGAW_QA", "ADBrixManager > set WRITE_EXTERNAL_STORAGE permission : " + 
            		checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE));
            Log.d("IGAW_QA", "ADBrixManager > set Adbrix Receiver : " + 
            		checkReceiver(context));

        }catch (Exception e){
            e.printStackTrace();
            try{
            	StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
    			e.printStackTrace(pw);
                
    			// The flag stays set only while error() runs, so nested builds return null;
    			// clearing it afterwards lets a later call try the build again.
    			reportingTracerError = true;
    			error("AB_CreateTracerInstanceError", sw.toString());
            }catch (Exception ee){
                ee.printStackTrace();
            }
            reportingTracerError = false;
        }

        // Null when the first build failed and no earlier tracer existed.
        return tracerInstance;
    }
    
    
    /**
     * Returns true only when the package manager reports PERMISSION_GRANTED; any exception yields
     * false.
     */
    private static boolean checkPermission(Context c, String permissionName) {
		boolean result = false;
		try {
			PackageManager pm = c.getPackageManager();
			int r = pm.checkPermission(permissionName, c.getPackageName());
			if (r == PackageManager.PERMISSION_GRANTED) {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
    
    /**
     * Looks up the ADBrixReceiver component in this package. An undeclared receiver throws
     * NameNotFoundException and quietly gives false; other errors are logged and also give false.
     */
    private static boolean checkReceiver(Context c) {
    	boolean result = false;
    	try {
    		ActivityInfo ai = c.getPackageManager().getReceiverInfo(
					new ComponentName(c,
							"com.igaworks.adbrixtracersdk.cores.ADBrixReceiver"),
					PackageManager.GET_META_DATA);
    		if (ai != null) {
    			result = true;
    		}
		} catch (PackageManager.NameNotFoundException e) {
		} catch (Exception e) {
			AdbrixLogger.Logging(c, TAG, "checkReceiver error : " + e.toString(), ATLogger.LOG_E);
		}
    	
		return result;
    }
    
	/**
	 * Dispatches one activity. With an Activity context the work is posted to the UI thread, so it
	 * may finish after this returns. Public wrappers pass appContext, which is null before
	 * startSession, so that case runs inline and is queued.
	 */
	private static void activity(final String group, final String activityName, final String param, final String createdAt, final Context context){
		try {
			if (context instanceof Activity) {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						activityImpl(group, activityName, param, createdAt, context);
					}
				});
			} else {
				activityImpl(group, activityName, param, createdAt, context);
			}
		} catch (Exception e) {
			e.printStackTrace();
            try{
            	StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
    			e.printStackTrace(pw);
                
    			error("AB_ActivityError", sw.toString());
            }catch (Exception ee){
                ee.printStackTrace();
            }
		}
	}
	
	/**
	 * With no context the activity is queued. With a context it is turned into JSON, stored under
	 * a time-based key, and buffered for referral when the app is not yet launched. prev_* is then
	 * updated, CPE completion is checked, and a flush follows when the store is full or the group
	 * is urgent.
	 */
	private static void activityImpl(String group, String activityName, String param, String createdAt, Context context) {
		try {
			String activity_info = "";
			
			Calendar mDateAndTime = Calendar.getInstance();
	        Date date = mDateAndTime.getTime();
	        String created_at;
	        
	        // Replayed activities keep their original timestamp; fresh ones take the current time
	        // formatted with CREATED_AT_DATE_FORMAT.
	        if (createdAt != null && createdAt.length() >= 1) {
				created_at = createdAt;
			} else {
				SimpleDateFormat sdf = new SimpleDateFormat(CREATED_AT_DATE_FORMAT, Locale.KOREA);
				created_at = String.format("%s", sdf.format(date));
			}
	        
	        // Queued items keep their created_at so the replay reports when they actually
	        // happened.
	        if(appContext == null){
	        	// keep the activity until startSession() provides a context
	        	if (!group.equals("error")) {
	        		JSONObject restoreObj = new JSONObject();
	        		restoreObj.put("group", group);
	        		restoreObj.put("activity", activityName);
	        		restoreObj.put("param", param);
	        		restoreObj.put("createdAt", created_at);
	        		
	        		restoreForNullContext.add(restoreObj);
				}
	        	
	    		Log.e("IGAW_QA", "ADBrixManager > application context error, please check context value. startSession() should be called at least once.");
	    		
	    	}else{
	    		// Makes sure the static tracer exists and holds the current context before it is
	    		// read below.
	    		createTracerInstance(appContext);
	    		
	    		Log.d("IGAW_QA", "ADBrixManager > activity : " + prev_group + " / " + prev_activity + " / " + group + " / " + activityName + " / " + param + " / " + created_at);
	    		
				try {
					// The fallback builds the same JSON fields by hand when the helper throws; a
					// null param is written as an empty string.
					activity_info = ATRequestParameter.convertActivityStringToJson(prev_group, prev_activity, group, activityName, param, created_at);
				} catch (Exception e) {
					

					if(param != null) {
						activity_info += "{"
								+ "\"prev_group\":" + "\"" +  prev_group + "\""
								+ "," + "\"prev_activity\":" + "\"" +  prev_activity + "\","
								+ "\"group\":" + "\"" +  group + "\""
								+ "," +  "\"activity\":"  + "\""+ activityName + "\""
								+ "," +  "\"param\":"  + "\""+ param + "\""
								+ "," +  "\"created_at\":" + "\"" +  created_at + "\""
								+ "}";							
					} else {
						activity_info += "{"
								+ "\"prev_group\":" + "\"" +  prev_group + "\""
								+ "," + "\"prev_activity\":" + "\"" +  prev_activity + "\","
								+ "\"group\":" + "\"" +  group + "\""
								+ "," +  "\"activity\":"  + "\""+ activityName + "\""
								+ "," +  "\"param\":"  + "\"\""
								+ "," +  "\"created_at\":" + "\"" +  created_at + "\""
								+ "}";	
					}
					AdbrixLogger.Logging(context, "IGAW_QA", "error occurred during create activity_info text : " + e.toString(), ATLogger.LOG_E);
					
				}
				
	    		// Key is creation millis, group and activity joined by underscores, such as
	    		// "123456789_buy_gold". The same group and name in the same millisecond overwrites
	    		// the earlier entry.
	    		SharedPreferences trackingPref = context.getSharedPreferences("activityForTracking", Activity.MODE_PRIVATE);
		        final SharedPreferences.Editor trackingEditor = trackingPref.edit();
		        trackingEditor.putString((new StringBuilder()).append(date.getTime()).append("_").append(group).append("_").append(activityName).toString(), activity_info);
		        trackingEditor.commit();
		        
				try {
					// Buffers activities for the referral call only before the first counted
					// launch and before a referral key exists, meaning both values are below 1.
					if (parameter.getappLaunchCount() < 1 && parameter.getReferralKey() < 1) {
						ActivityInfoDAO.addActivityInfoForReferral(context, (new StringBuilder()).append(date.getTime()).append("_").append(group).append("_").append(activityName).toString(), activity_info);
					}
				} catch (Exception e) {
					AdbrixLogger.Logging(appContext, "IGAW_QA", "error occurred during add referralActivityForTracking in activity() : " + e.toString() + " / " + e.getMessage(), ATLogger.LOG_E, false);
				}
				
				// A session end never becomes the previous activity, so whatever follows a
				// continued session still reports the last real activity before it.
				if (!(group.equals("session") && activityName.equals("end"))){
					prev_activity = activityName;
					prev_group = group;
				}
				
				// Every recorded activity is offered to CPE completion with the shared parameter
				// and tracer.
				CPECompletionHandler.checkAndComplete(context, group, activityName, parameter, tracerInstance, null);
				
				// Flushes once ten or more activities are stored, or at once for "fte" and "buy".
				// The session start/end exclusion only matters if "session" is ever added to
				// GROUPS_FOR_TRACKING_INSTANTLY.
				if (TrackingParamDAO.getActivityCount(context) >= 10 || (GROUPS_FOR_TRACKING_INSTANTLY.contains(group) && !(group.equals("session") && (activityName.equals("start") || activityName.equals("end")))))
				{
					flush();
				}
	    	}
		} catch (Exception e) {
			e.printStackTrace();
            try{
            	StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
    			e.printStackTrace(pw);
                
    			error("AB_ActivityImplError", sw.toString());
            }catch (Exception ee){
                ee.printStackTrace();
            }
		}
		
	}

    /**
     * Sends the referral call with the buffered pre-launch activities, but only while the referral
     * key is below 1. The parameter is loaded first if no session has built it yet.
     */
    public static void onReceiveReferral(Context context) {
        try {
            if(appContext == null){
                Log.e("IGAW_QA", "ADBrixManager > application context error, please check context value. startSession() should be called at least once.");
            }else{
                if(parameter == null){
                    parameter = ATRequestParameter.getATRequestParameter(appContext);
                }
            	
            	if (parameter.getReferralKey() < 1)
            	{
            		ADBrixTracer adBrixTracer = createTracerInstance(appContext);
            		ArrayList<String> activityInfoList = ActivityInfoDAO.getActivityInfoForReferral(context);
            		adBrixTracer.referrerCallForADBrix(parameter, appContext, activityInfoList);
            	}
            }
        } catch (Exception e) {
            e.printStackTrace();
            try{
            	StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
    			e.printStackTrace(pw);
                
    			error("AB_OnReceiveReferralError", sw.toString());
            }catch (Exception ee){
                ee.printStackTrace();
            }

        }
    }

	/**
	 * Replays queued activities right after startSessionImpl, once appContext is set, so they are
	 * recorded instead of queued again and land after this session's start.
	 */
	public static void startSession(final Context context){
		try {
			if (context instanceof Activity) {
				((Activity)context).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						startSessionImpl(context);
						try {
							restoreActivityForNullContext(context);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				startSessionImpl(context);
				restoreActivityForNullContext(context);
			}		
			
		} catch (Exception e) {
			e.printStackTrace();
            try{
            	StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
    			e.printStackTrace(pw);
                
    			error("AB_ActivityError", sw.toString());
            }catch (Exception ee){
                ee.printStackTrace();
            }

			
		}
	}
	
	/**
	 * Rebuilds each queued activity from its JSON, leaving absent fields null, and records it with
	 * its saved createdAt. The list is not changed during the loop because appContext is already
	 * set, so no item is queued again.
	 */
	private static void restoreActivityForNullContext(Context context) {
		try {
			if (restoreForNullContext != null && restoreForNullContext.size() > 0) {
				for (JSONObject item : restoreForNullContext) {
					String group = null;
	        		String activity = null;
	        		String param = null;
	        		String createdAt = null;
	        		
	        		if (item.has("group"))
						group = item.getString("group");
	        		if (item.has("activity"))
	        			activity = item.getString("activity");
	        		if (item.has("param"))
	        			param = item.getString("param");
	        		if (item.has("createdAt"))
	        			createdAt = item.getString("createdAt");
	        		
	        		activity(group, activity, param, createdAt, context);
					Log.d("IGAW_QA", "ADBrixManager >restore activity for null context : " + group + " / " + activity + " / " + param + "/" + createdAt);
				}
				restoreForNullContext.clear();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves the context, builds the tracer and reloads the parameter. It then handles first start
	 * and referral, decides between a new and a continued session, and retries pending CPE
	 * completions. Finally it sends stored activities, fetches the schedule, and records session
	 * start for new sessions.
	 */
	private static void startSessionImpl(Context context) {
		try {
			boolean session_continue = false;
			appContext = context;
			tracerInstance = createTracerInstance(appContext);

			Log.d("IGAW_QA", "ADBrixManager > startSession() : statck_count :" +  session_stack_count);

	        parameter = ATRequestParameter.getATRequestParameter(appContext);
	        parameter.setAppKey(appkey);
	        parameter.setMc(appkey);
	        parameter.setActivityName("start");
	        parameter.setMarketPlace(marketInfo);
	        parameter.setSecurity_enable(security_enable);
	        parameter.setHashkey(hashkey);

	        tracerInstance.initCustomIcon();
			// At 4 unmatched starts both counters reset; endTimer at 0 then sends this call down
			// the new-session path below.
			if(session_stack_count>=4) {
				Log.e(TAG, "The startSession API is called continuously without endSession API. Please make sure that the startSession and endSession API is called as a pair of an activity unit");
				Log.e("IGAW_QA", "ADBrixManager > startSession() : The startSession API is called continuously without endSession API. Please make sure that the startSession and endSession API is called as a pair of an activity unit");
				session_stack_count=0;
				endTimer = 0;
			}

			// ADBrix First Start Session Check
			if ((AppImpressionDAO.getSharedPreferencesForFirstStart(appContext).contains("fts") == false || parameter.getReferralKey() == -1) && enableDetailAdbrix == true) {
				AppImpressionDAO.addFirstStartToSP(appContext);
				
				if (parameter.getReferralKey() == -1){
					ArrayList<String> activityInfoList = ActivityInfoDAO.getActivityInfoForReferral(appContext);

		    		tracerInstance.referrerCallForADBrix(parameter, appContext, activityInfoList);
				}
	    	}
	        
	        // Only the outermost start measures background time; any nested start continues the
	        // current session.
	        if(session_stack_count == 0){
	        	
	        	if (endTimer>0) {
	    			long background_time = SystemClock.elapsedRealtime()-endTimer;
	    			if(background_time<=ContinueSessionMillis){
	    				///Continue Session			    
	    				session_continue=true;
	    				shouldSendCompleteCall = false;
	    			}else{
	    				//New Session
	    				shouldSendCompleteCall = true;
	    				startSessionTime = SystemClock.elapsedRealtime();
	    			}
	    		}else{
	    			//New Session
	    			shouldSendCompleteCall = true;
	    			startSessionTime = SystemClock.elapsedRealtime();
	    		}		        
		        
	        }else{
	        	//Continue Session
	        	session_continue = true;
	        	shouldSendCompleteCall = false;
	        }
	        
	        // The launch count therefore grows once per new session, not once per startSession
	        // call.
	        if(shouldSendCompleteCall) {
	        	parameter.increaseAppLaunchCount();
	        }
	        	
			// Conversions already retried three or more times are deleted and skipped; the rest
			// are resent together with the pending session-start activities and impressions.
			ConversionDAOForRetryCompletion retrycompletion_dao = ConversionDAOForRetryCompletion.getDAO(context);
			List<RetryCompleteConversion> conversions = retrycompletion_dao.getRetryConversions();
			
			if(conversions != null && conversions.size() > 0) {
				
				AdbrixLogger.Logging(context, TAG , "cpe complete retry start, the num of conversion = " + conversions.size(), ATLogger.LOG_D);
				
	            ArrayList<Integer> pcKeys = new ArrayList<Integer>();
	            for (RetryCompleteConversion c : conversions) {
	            	if(c.getRetryCount() >= 3) {
						retrycompletion_dao.removeRetryCount(c.getConversionKey());
						AdbrixLogger.Logging(context, TAG , "cpe complete retry failed 3 times, conversionKey = " + c.getConversionKey(), ATLogger.LOG_D);
						continue;
					}

					pcKeys.add(c.getConversionKey());	

	            	AdbrixLogger.Logging(context, TAG , "cpe complete retry, conversionKey = " + c.getConversionKey(), ATLogger.LOG_D);
	            }
	            
				ArrayList<String> activityParam = TrackingParamDAO.getActivityListParam(context, "session", "start", endSessionParam);
				ArrayList<String> impParam = TrackingParamDAO.getImpListParam(context);
				
				tracerInstance.completeCPECallForADBrix(parameter, context, activityParam, impParam, pcKeys);
			}
	        
	        SharedPreferences activityPref = appContext.getSharedPreferences("activityForTracking", Activity.MODE_PRIVATE);
	        activityPref.getAll();
			
				
			// Activities and impressions left from earlier sessions are sent at start, but only
			// when at least one of the lists has entries.
			ArrayList<String> activityParam = TrackingParamDAO.getActivityListParam(appContext, "session", "start", endSessionParam);
			ArrayList<String> impParam = TrackingParamDAO.getImpListParam(appContext);
			
			if((activityParam != null && activityParam.size() > 0) || 
					(impParam != null && impParam.size() > 0)) {
				tracerInstance.trackingForADBrix(parameter, appContext, activityParam, impParam);
			}
	
			//GetSchedule
			if (!session_continue || ADBrixTracer.schedule == null){
				ScheduleContainer schedule = ScheduleDAO.getInstance().getSchedule(context);
				tracerInstance.getScheduleForADBrix(parameter, context, schedule);
			}

	        // For a new session, impressions, queued campaigns and previous-activity fields are
	        // cleared before "session start" is recorded, so that activity has empty prev fields.
	        if(!session_continue){
	        	CPESessionImpressionDAO.getInstance().clearImpressionData(context);
	            PromotionHandler.nextCampaigns.clear();
	            prev_activity = "";
	            prev_group = "";
	            activity("session", "start", null, null, appContext);
	        }        
	        
	        // Cleared so a single background period can decide at most one start.
	        endTimer = 0;
	        
	        // Without detail tracking the count stays 0, so every startSession goes through the
	        // background-time check.
	        if (enableDetailAdbrix == true) {
	        	session_stack_count++;
	        }

	        if (parameter != null) {
	        	AdbrixLogger.Logging(appContext, "IGAW_QA", String.format("channel_type : %d", parameter.getChannelType()), ATLogger.LOG_D, false);
	        }        
		} catch (Exception e) {
			e.printStackTrace();
            try{
            	StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
    			e.printStackTrace(pw);
                
    			error("AB_ActivityError", sw.toString());
            }catch (Exception ee){
                ee.printStackTrace();
            }

			
		}
        
	}
	/**
	 * Uses the context saved by startSession for thread choice; before any start it runs inline
	 * and only logs.
	 */
	public static void endSession(){
		try {
			if (appContext instanceof Activity) {
				((Activity)appContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						endSessionImpl();
					}
				});
			} else {
				endSessionImpl();
			}
		} catch (Exception e) {
			e.printStackTrace();
            try{
            	StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
    			e.printStackTrace(pw);
                
    			error("AB_EndSessionError", sw.toString());
            }catch (Exception ee){
                ee.printStackTrace();
            }
		}
		
	}
	
	/**
	 * Lowers the open-session count. When the count reaches zero it records the session length,
	 * starts the background timer and sends pending data. In every case it writes buffered
	 * demographics and sends them if any are stored, and it records "session end" once the last
	 * open session closes.
	 */
	private static void endSessionImpl() {
		try {
			Log.d("IGAW_QA", "endSession : statck_count : " +  session_stack_count);
			if(appContext == null) {
	            Log.e("IGAW_QA", "ADBrixManager > application context error, please check context value. startSession() should be called at least once.");
	        } else {
	        	ADBrixTracer adBrixTracer = createTracerInstance(appContext);

	            endSession = SystemClock.elapsedRealtime();
	    			        	
	        	// Guards against more endSession than startSession calls.
	        	if (session_stack_count > 0){
	        		session_stack_count--;
	        	}
	           
	        	long sessionTime = 0; 
	        	
	            // Worked case: start at 10000 and end at 70000 give sessionTime 60000, endTimer
	            // 70000 and endSessionParam 60000.
	            if(session_stack_count == 0){
	            	endTimer = endSession;
	            	sessionTime = endSession-startSessionTime;
	            	endSessionParam = sessionTime;
	            } else {
	            	// A nested end leaves no background timer; the session stays open through the
	            	// outer start.
	            	endTimer = 0;
	            }
	            
	            if(session_stack_count == 0){            	
		            // Pending data is sent only when the last open session closes.
		            ArrayList<String> activityParam = TrackingParamDAO.getActivityListParam(appContext, "session", "end", 0);
		            ArrayList<String> impParam = TrackingParamDAO.getImpListParam(appContext);
					
					if((activityParam != null && activityParam.size() > 0) || 
							(impParam != null && impParam.size() > 0)) {
						adBrixTracer.trackingForADBrix(parameter, appContext, activityParam, impParam);
					}
	            }	
	            
	            // Pairs set before any context existed are written here first, in the order they
	            // were set, so a later value for the same key wins.
	            SharedPreferences demoPref = appContext.getSharedPreferences("demoForTracking", Activity.MODE_PRIVATE);
		        	if(localDemographicInfo != null && localDemographicInfo.size() > 0){
		        		SharedPreferences.Editor demoEditor = demoPref.edit();
		        		for(int i=0; i<localDemographicInfo.size(); i++){
		        			NameValuePair demo = localDemographicInfo.get(i);
		        			demoEditor.putString(demo.getName(), demo.getValue());
		        		}
		        		demoEditor.commit();
		        		localDemographicInfo.clear();
		        	}
		        	
		        	// Sent on every endSession whenever the store holds any value, because nothing
		        	// here empties demoForTracking.
		        	if (demoPref.getAll().values().size() != 0) adBrixTracer.demographicCallForADBrix(parameter, appContext);
		        	
		        	// The session-end param is the length in milliseconds as a decimal string, for
		        	// example "60000".
		        	if (session_stack_count == 0){
		        		activity("session", "end", Long.toString(sessionTime), null, appContext);
		        	}
		        	
	        }
	    } catch (Exception e) {
			e.printStackTrace();
            try{
            	StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
    			e.printStackTrace(pw);
                
    			error("AB_EndSessionImplError", sw.toString());
            }catch (Exception ee){
                ee.printStackTrace();
            }
		}

	}
	
    /**
     * Sends every stored activity and impression when either list has entries. It returns quietly
     * when the tracer cannot be built, and it reads and sends on the UI thread when the saved
     * context is an Activity.
     */
    public static void flush() {
    	try {
    		if (appContext == null) {
				Log.e("IGAW_QA", "ADBrixManager > application context error, please check context value. startSession() should be called at least once.");
			} else {
				AdbrixLogger.Logging(appContext, "IGAW_QA", "ADBrixManager > flush started", ATLogger.LOG_D, false);
				final ADBrixTracer adBrixTracer = createTracerInstance(appContext);
				if (adBrixTracer == null) {
					return;
				}
				if (appContext instanceof Activity) {
					((Activity) appContext).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// Unlike session start and end, the query here passes "n/a"
							// placeholders and a zero session length.
							ArrayList<String> activityParam = TrackingParamDAO.getActivityListParam(appContext, "n/a", "n/a", 0);
							ArrayList<String> impParam = TrackingParamDAO.getImpListParam(appContext);
							
							AdbrixLogger.Logging(appContext, "IGAW_QA", String.format("ADBrixManager > flush data - activity : %d, imp : %d", (activityParam == null ? 0 : activityParam.size()), (impParam == null ? 0 : impParam.size())), ATLogger.LOG_D, false);
							
							if((activityParam != null && activityParam.size() > 0) || 
									(impParam != null && impParam.size() > 0)) {
								adBrixTracer.trackingForADBrix(parameter, appContext, activityParam, impParam);
							}

						}
					});
				} else {
					ArrayList<String> activityParam = TrackingParamDAO.getActivityListParam(appContext, "n/a", "n/a", 0);
					ArrayList<String> impParam = TrackingParamDAO.getImpListParam(appContext);
					AdbrixLogger.Logging(appContext, "IGAW_QA", String.format("ADBrixManager > flush data - activity : %d, imp : %d", (activityParam == null ? 0 : activityParam.size()), (impParam == null ? 0 : impParam.size())), ATLogger.LOG_D, false);
					if((activityParam != null && activityParam.size() > 0) || 
							(impParam != null && impParam.size() > 0)) {
						adBrixTracer.trackingForADBrix(parameter, appContext, activityParam, impParam);
					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
			try{
            	StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
    			e.printStackTrace(pw);

    			error("AB_FlushError", sw.toString());
            }catch (Exception ee){
                ee.printStackTrace();
            }
		}

    }
	
	/**
	 * Setting the activity that you first meet players in the ADBrix server.<br>
	 * adbrix 서버내부에 플레이어들이 처음으로 만나는 activity를 설정해줍니다.
	 * @param name First Time Experience ( Ex ) Tutorial
	 */
	public static void firstTimeExperience(String name) {
		// Every public recorder passes the saved appContext, so calls made before startSession are
		// queued and replayed later.
		activity ("fte", name, null, null, appContext);
	}
	
	/**
	 * Setting the activity that you first meet players in the ADBrix server.<br>
	 * adbrix 서버내부에 플레이어들이 처음으로 만나는 activity를 설정해줍니다.
	 * @param name First Time Experience ( Ex ) Tutorial
	 * @param param Extra information for this activity
	 */
	public static void firstTimeExperience(String name, String param) {
		activity ("fte", name, param, null, appContext);
	}

	
	/**
	 * This method is call if player
	 * need ad posters,AD banner and Interactive AD Inbox etc.
	 * @param name AD Space type
	 * @param activity Activity pointer has requested AD Space.
	 */
	public static void showAD(String name, Activity activity) {
		// The Activity is stored for PromotionHandler before the "adspace" activity is recorded;
		// "adspace" is the same value as AD_SPACE_GROUP.
		PromotionHandler.dialogOpenner = activity;
		activity ("adspace", name, null, null, appContext);
	}
	
	/**
	 * Setting the activity that you call the player from the ADBrix server.<br>
	 * adbrix 서버내부에 플레이어가 호출하는 activity를 설정해줍니다.
	 * @param name Activity name of classification system by adbrix server, you distinguish each case.
	 *        [ Ex > quest_recommender, duel_recommender, match_recommender etc. ]
	 */
	@Deprecated
	public static void viral(String name) {
		activity ("viral", name, null, null, appContext);
	}
	
	/**
	 * Setting the activity that you call the player from the ADBrix server.<br>
	 * adbrix 서버내부에 플레이어가 호출하는 activity를 설정해줍니다.
	 * @param name Activity name of classification system by adbrix server, you distinguish each case.
	 *        [ Ex > quest_recommender, duel_recommender, match_recommender etc. ]
	 * @param param Extra information for this activity
	 */
	@Deprecated
	public static void viral(String name, String param) {
		activity ("viral", name, param, null, appContext);
	}


	/**
	 * Setting the activity that you meet the player in the ADBrix server.<br>
	 * adbrix 서버내부에 플레이어들이 만나는 activity를 설정해줍니다.
	 * @param name Set activity names-based action such as repeat, return, quit
	 */
    public static void retention(String name){
    	activity ("ret", name, null, null, appContext);
    }

    /**
	 * Setting the activity that you meet the player in the ADBrix server.<br>
	 * adbrix 서버내부에 플레이어들이 만나는 activity를 설정해줍니다.
	 * @param name Activity name of classification system by adbrix server, you distinguish each case.
	 * @param param Extra information for this activity
	 */
    public static void retention(String name, String param){
    	activity ("ret", name, param, null, appContext);
    }
  

    /**
	 * Set activity to reach the players level of reciprocity in adbrix server.<br>
	 * adbrix 서버내부에 플레이어들이 상호성을 이루는 수준의 activity를 설정해줍니다.
	 * @param name Set activity names-based action such as payment, product, upgrade
     */
    public static void buy(String name){
        activity ("buy", name, null, null, appContext);
    }
    
    /**
	 * Set activity to reach the players level of reciprocity in adbrix server.<br>
	 * adbrix 서버내부에 플레이어들이 상호성을 이루는 수준의 activity를 설정해줍니다.
	 * @param name Activity name of classification system by adbrix server, you distinguish each case.
	 *        [ Ex > payment, product, upgrade etc. ]
	 * @param param Extra information for this activity
     */
    public static void buy(String name, String param){
        activity ("buy", name, param, null, appContext);
    }

    /**
	 * Set console-side error details( Currently Unspecified ).<br>
	 * 콘솔에서의 에러 세부정보를 설정해줍니다.<br>
	 * @param errorName Set the item to APP or SDK.
	 * @param detail Error details to pass as a parameter.
     */
    @Deprecated
    public static void error(String errorName,String detail){
        // Internal failures report through here as well; with no context these activities are
        // dropped, not queued.
        activity ("error", errorName, detail, null, appContext);
    }

    /**
	 * Set console-side error details( Currently Unspecified ).<br>
	 * 콘솔에서의 에러 세부정보를 설정해줍니다.<br>
	 * @param errorName Set the item to APP or SDK.
	 * @param exception Error description is used for the meter by filling the details of exception.
     */
    @Deprecated
    public static void error(String errorName, Exception exception){
        // Only getMessage() is recorded, not the stack trace, so a message-less exception gives a
        // null param.
        activity ("error", errorName, exception.getMessage(), null, appContext);
    }

    /**
	 * A new category, you can choose the activity.<br>
	 * 새롭게 분류에 대한 카테고리를 만들고 그 activity를 선택할 수 있습니다.
	 * @param name Activity name of classification system by adbrix server, you distinguish each case.
     */
    @Deprecated
    public static void custom(String name){
        activity ("custom", name, null, null, appContext);
    }

    /**
	 * A new category, you can choose the activity.<br>
	 * 새롭게 분류에 대한 카테고리를 만들고 그 activity를 선택할 수 있습니다.
	 * @param group Custom group
	 * @param name Activity name of classification system by adbrix server, you distinguish each case.
	 */
    @Deprecated
    public static void custom(String group, String name){
        // The group is free-form, so "fte" or "buy" passed here also triggers an immediate flush.
        activity (group, name, null, null, appContext);
    }

    /**
	 * A new category, you can choose the activity.<br>
	 * 새롭게 분류에 대한 카테고리를 만들고 그 activity를 선택할 수 있습니다.
	 * @param group Custom group
	 * @param name Activity name of classification system by adbrix server, you distinguish each case.
	 * @param param Extra information for this activity
     */
    @Deprecated
    public static void custom(String group, String name, String param){
        activity (group, name, param, null, appContext);
    }

    /**
     * Set the age of the player.<br>
     * 플레이어의 나이를 설정합니다
     * @param age The age of the player.
     */
	public static void setAge(int age) {
		// Stored as a decimal string, so 25 becomes "25".
		ADBrixManager.save_demographic("age", Integer.toString(age));
	}
	
	/**
     * Set the gender of the player
     * @param gender The gender of the player.[ADBrixManager.Gender.MALE:male, ADBrixManager.Gender.FEMALE:female]
     */
	public static void setGender(int gender) {
		ADBrixManager.save_demographic("gender", Integer.toString(gender));
	}
	
	/**
     * Set ID players have log-in the game.<br>
     * 플레이어가 게임에 로그인한 ID를 설정합니다.
     * @param id log-in ID of the player
     */
	public static void setUserId(String id) {
		ADBrixManager.save_demographic("userId", id);
	}


	
	/**
     * Set demographic info of users.<br>
     * 사용자의 demographic 정보를 설정합니다.
     * @param key The key value(eg.age, gender, userId...etc)
     * @param value The value according to key ( eg.male,female...etc )
     */
    public static void setDemographic(String key, String value) {
            ADBrixManager.save_demographic(key, value);
    }
	
	/**
	 * Once a context exists, a value goes to persistantDemoForTracking and demoForTracking, and a
	 * repeated key overwrites the stored value. Before that, pairs collect in
	 * localDemographicInfo, where repeated keys are all kept until endSessionImpl writes them in
	 * order.
	 */
	private static void save_demographic(String key, String value){
		try {
			String demo = "";
			AdbrixLogger.Logging(appContext, "IGAW_QA", "ADBrixManager > save_demographic() >> key " + key + " value : " + value, ATLogger.LOG_D);
			demo+="{\"demo_key\":\""+key+"\",";
			demo+="\"demo_value\":\""+value+"\"}";
			
			//Save for adbrix persistant demographic whenever a context is available
			if (appContext != null) {
				SharedPreferences persistantDemoPref = appContext.getSharedPreferences("persistantDemoForTracking", Activity.MODE_PRIVATE);
				final SharedPreferences.Editor persistantDemoEditor = persistantDemoPref.edit();
				persistantDemoEditor.putString(key, value);
				persistantDemoEditor.commit();
			}

			// No context yet, so the pair waits in memory and the persistent store misses it.
			if(appContext == null){
				if(localDemographicInfo == null)
					localDemographicInfo = new ArrayList<NameValuePair>();
				
				localDemographicInfo.add(new BasicNameValuePair(key, value)); 
			}else{
				SharedPreferences demoPref = appContext.getSharedPreferences("demoForTracking", Activity.MODE_PRIVATE);
				final SharedPreferences.Editor demoEditor = demoPref.edit();
				demoEditor.putString(key, value);
				
				demoEditor.commit();	
			}
		} catch (Exception e) {
			e.printStackTrace();
            try{
            	StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
    			e.printStackTrace(pw);
                
    			error("AB_SaveDemoError", sw.toString());
            }catch (Exception ee){
                ee.printStackTrace();
            }
		}
	}
	
}
