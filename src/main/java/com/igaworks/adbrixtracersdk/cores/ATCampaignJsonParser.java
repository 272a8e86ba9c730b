/*
 * Parses one campaign-activity response and keeps its parts in fields for later getter calls. The
 * constructor only stores the text; AnalyzeCampaignActivityResponse does all the parsing and must
 * run before any getter returns parsed data. It reads the result flags first and, when Result is
 * true, also reads the activity list and the pop-up details. It then turns ResultCode into a
 * return code from ATCode and logs each step through ATLogger. On a JSON error it logs at error
 * level and rethrows.
 */
package com.igaworks.adbrixtracersdk.cores;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ATCampaignJsonParser {
	/**
	 * Serves as the tag for both the direct Log.d calls and the ATLogger calls.
	 */
	private String TAG = "ATCompleteJsonParser";
	/**
	 * Stays null until a parse with Result true finds a non-empty ActivityInfo array;
	 * getCampaignActivity hands out this same list object.
	 */
	private List<String> campaignActivity;
	private String completeJsonString = "";
	private String IS_TEST = "IsTest";
	private String RESULT = "Result";
	private String RESULT_CODE = "ResultCode";
	private String RESULT_MSG = "ResultMsg";
	private String ACTIVITY_INFO = "ActivityInfo";
	private String ACTIVITY = "Activity";
	private String GROUP = "Group";
	private String POPUP_INFO = "PopUpInfo";
	private String DETAIL = "Detail";
	private String CURRENT_STEP = "CurrentStep";
	private String MAX_STEP = "MaxStep";
	private String IS_POPUP = "IsPopUp";
	private String MESSAGE = "Message";
	private String TITLE = "Title";

	private boolean isTest;
	private boolean result;
	private int resultCode;
	private String resultMsg = "";

	private String popupInfo = "";
	private String detail = "";

	/**
	 * These pop-up fields are set only when Result is true; otherwise they keep their defaults (0,
	 * false, empty) or values from an earlier parse.
	 */
	private int currentStep;
	private int maxStep;
	private boolean isPopUp;
	private String Message = "";
	private String Title = "";

	// Logger 관련 변수
	private StackTraceElement[] Trace;
	private String logMessage;
	private ATLogger advLog;

	public ATCampaignJsonParser(String response) {
		// Wraps the response in brackets so it parses as a JSONArray; an object response such as
		// {"Result":true} becomes a one-element array.
		completeJsonString = "[" + response + "]";
		advLog = new ATLogger();
	}

	public int AnalyzeCampaignActivityResponse() throws JSONException {

		int returnCode;
		try {
			JSONArray advJsonArray = new JSONArray(completeJsonString);
			JSONObject advJsonObject = new JSONObject();

			// After the loop advJsonObject holds the last element, which for a wrapped single
			// object is that object.
			for (int i = 0 ; i < advJsonArray.length(); i++) {
				advJsonObject = advJsonArray.getJSONObject(i);
			}

			// ********** 정상적인 Response ******************
			isTest = advJsonObject.getBoolean(IS_TEST);
			// getBoolean, getInt and getString throw JSONException when a key is missing or has
			// the wrong type, so IsTest, Result, ResultCode and ResultMsg are all required and
			// jump to the catch block.
			result = advJsonObject.getBoolean(RESULT);
			resultCode = advJsonObject.getInt(RESULT_CODE);
			resultMsg = advJsonObject.getString(RESULT_MSG);

			if (result) {
				// ********** Start Activity_Info Parsing
				// ******************
				android.util.Log.d(TAG, "start Activity_Info parsing");
				JSONArray advJsonArrayActInfo = advJsonObject
						.getJSONArray(ACTIVITY_INFO);
				// With an empty ActivityInfo array no list is built, so campaignActivity keeps its
				// previous value.
				if (advJsonArrayActInfo.length() > 0) {
					// Builds a second array from the string form of ActivityInfo and iterates that
					// array.
					JSONArray advJsonArrayActInfoItem = new JSONArray(
							advJsonObject.getString(ACTIVITY_INFO));
					campaignActivity = new ArrayList<String>(
							advJsonArrayActInfoItem.length());
					for (int i = 0; i < advJsonArrayActInfoItem.length(); i++) {
						JSONObject advJsonObjectActInfoItem = new JSONObject();
						advJsonObjectActInfoItem = advJsonArrayActInfoItem
								.getJSONObject(i);
						String activity = advJsonObjectActInfoItem
								.getString(ACTIVITY);
						String group = advJsonObjectActInfoItem
								.getString(GROUP);
						android.util.Log.d(TAG, "activity : " + activity
								+ " group : " + group);

						// Only the Activity value is kept; Group is read, which requires it to be
						// present, but it is only logged.
						campaignActivity.add(activity);
					}
				}
				// ********** Start Popup_Info Parsing ******************
				android.util.Log.d(TAG, "start Popup_Info parsing");
				// PopUpInfo and then Detail are read as strings and parsed into objects, so both
				// must hold JSON object text.
				popupInfo = advJsonObject.getString(POPUP_INFO);
				JSONObject advJsonObjectPopupInfo = new JSONObject(popupInfo);
				detail = advJsonObjectPopupInfo.getString(DETAIL);

				JSONObject advJsonObjectDetail = new JSONObject(detail);
				// CurrentStep and MaxStep come from the Detail object, while IsPopUp, Message and
				// Title come from PopUpInfo itself.
				currentStep = advJsonObjectDetail.getInt(CURRENT_STEP);
				maxStep = advJsonObjectDetail.getInt(MAX_STEP);
				isPopUp = advJsonObjectPopupInfo.getBoolean(IS_POPUP);
				Message = advJsonObjectPopupInfo.getString(MESSAGE);
				Title = advJsonObjectPopupInfo.getString(TITLE);
			}

			// The five known codes are returned unchanged: ResultCode 4900 returns 4900, and any
			// other value, such as 2000, falls to the default case and returns ERRORCODE_100.
			if (result) {
				logMessage = "Result = " + String.valueOf(result);
				// The Throwable is created here so that element 0 of the trace is this method,
				// which ATLogger prints as the caller.
				Trace = new Throwable().getStackTrace();
				advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
				switch (resultCode) {
				case ATCode.SUCCESS:
					logMessage = "Error Code = " + String.valueOf(ATCode.SUCCESS);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
					returnCode = ATCode.SUCCESS;
					break;
				case ATCode.ERRORCODE_100:
					logMessage = "Error Code = "
							+ String.valueOf(ATCode.ERRORCODE_100);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
					returnCode = ATCode.ERRORCODE_100;
					break;
				case ATCode.ERRORCODE_1000:
					logMessage = "Error Code = "
							+ String.valueOf(ATCode.ERRORCODE_1000);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
					returnCode = ATCode.ERRORCODE_1000;
					break;
				case ATCode.ERRORCODE_1100:
					logMessage = "Error Code = "
							+ String.valueOf(ATCode.ERRORCODE_1100);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
					returnCode = ATCode.ERRORCODE_1100;
					break;
				case ATCode.ERRORCODE_4900:
					logMessage = "Error Code = "
							+ String.valueOf(ATCode.ERRORCODE_4900);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
					returnCode = ATCode.ERRORCODE_4900;
					break;
				// The default case logs two lines that share one trace, so both report the same
				// method and line.
				default:
					logMessage = "Undefined Error Code";
					Trace = new Throwable().getStackTrace();
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
					logMessage = "Error Code = "
							+ String.valueOf(ATCode.ERRORCODE_100);
					advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
					returnCode = ATCode.ERRORCODE_100;
					break;
				}
			} else {
				// When Result is false, ResultCode is ignored and 100 is always returned.
				logMessage = "Result" + String.valueOf(result);
				Trace = new Throwable().getStackTrace();
				advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
				logMessage = "Error Code = "
						+ String.valueOf(ATCode.ERRORCODE_100);
				advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_I);
				returnCode = ATCode.ERRORCODE_100;
			}

			return returnCode;

		} catch (JSONException e) {
			// The exception is printed and logged, then rethrown, so the caller still gets it;
			// fields assigned before the failing key keep their new values.
			e.printStackTrace();
			logMessage = "JSONException";
			Trace = new Throwable().getStackTrace();
			advLog.Logging(TAG, Trace, logMessage, ATLogger.LOG_E);
			throw e;
		}
	}

	// Response 값 구현

	public boolean getResult() {
		return result;
	}

	public boolean isTest() {
		return isTest;
	}

	/**
	 * Setters overwrite parsed values, and the next AnalyzeCampaignActivityResponse call replaces
	 * them again.
	 */
	public void setTest(boolean isTest) {
		this.isTest = isTest;
	}

	public int getResultCode() {
		return resultCode;
	}

	public void setResultCode(int resultCode) {
		this.resultCode = resultCode;
	}

	public String getResultMsg() {
		return resultMsg;
	}

	public void setResultMsg(String resultMsg) {
		this.resultMsg = resultMsg;
	}

	public int getCurrentStep() {
		return currentStep;
	}

	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}

	public int getMaxStep() {
		return maxStep;
	}

	public void setMaxStep(int maxStep) {
		this.maxStep = maxStep;
	}

	public boolean getIsPopUp() {
		return isPopUp;
	}

	public void setIsPopUp(boolean isPopUp) {
		this.isPopUp = isPopUp;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	/**
	 * Returns null when no activity list has been parsed.
	 */
	public List<String> getCampaignActivity() {
		return campaignActivity;
	}
}
