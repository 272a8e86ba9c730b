/*
 * Parses the server's activation response and keeps its fields for later reads. The constructor
 * stores the response text, wrapped so it can be parsed as a JSON array. AnalyzeActivateResponse
 * must then run before the getters, because it fills the result, code, message and CPE popup
 * fields. It also turns the server result into the code the caller acts on. Each step and each
 * getter call writes a log line through an ATLogger, together with a fresh stack trace.
 */
package com.igaworks.adbrixtracersdk.cores;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ATParserModel {
	
	//PROPERTY TAG FOR LOGGING
	private final String ADPOPCORN_PARSER_TAG = "ACTIVATE ADPOPCORN JSON TAG";
	
	//ACTIVATE RESPONSE JSON TAG
	private final String RESULT = "Result";
	private final String RESULTCODE = "ResultCode";
	private final String MESSAGE = "ResultMsg";
	private final String ISCPE = "IsCPE";
	private final String CPE_INFO = "CPEInfo";
	private final String IS_POPUP = "IsPopUp";
	private final String POPUP_TITLE = "Title";
	private final String POPUP_MESSAGE = "Message";
	private final String MAX = "MaxStep";
	private final String CURRENT = "CurrentStep";
	private boolean isCPE = false;
	private boolean isPopup = false;
	
	/**
	 * Default popup title, kept when the response has no CPEInfo entry.
	 */
	private String popup_title = "adPOPcorn";
	private String popup_message = "";
	private int max = 0;
	private int current= 0;
	
	//ACTIVATE RESPONSE ELEMENT
	private boolean result; 
	private int resultCode; 
	private String message;

	private String activateResponse;
	
	private ATLogger advLog;
	private String logMessage;
	private StackTraceElement[] Trace;
	
	public ATParserModel(String actResponse)
	{
		// Brackets make the text parse as a JSON array: "{...}" becomes a one-element array, and
		// "{a},{b}" becomes two elements.
		activateResponse = "[" + actResponse + "]";		
		advLog = new ATLogger();
		
		logMessage = "Activate ADPopcorn Response = " + activateResponse;
		// A new Throwable is built only to capture the current call stack, which is handed to the
		// logger with each message.
		Trace = new Throwable().getStackTrace();
		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
	}
	
	

	/**
	 * PARSE ACTIVATE RESPONSE
	 * 
	 * @return
	 * 1, 100, 1000, 1100, 4900 : Known Result Code 
	 * 100 : Undefined Result Code or Failed Result
	 * @throws JSONException
	 */
	public int AnalyzeActivateResponse() throws JSONException
	{
		try
		{
			JSONArray jsonArray = new JSONArray(activateResponse);
			JSONObject jsonObject = new JSONObject();
			
			// Only the last element survives the loop. An empty response gives "[]", so the loop
			// never runs, and the empty object makes the first getBoolean below throw
			// JSONException.
			for(int i = 0; i < jsonArray.length(); i++)
			{
				jsonObject = jsonArray.getJSONObject(i);
			}
			
			//GET ACTIVATE RESPONSE
			result = jsonObject.getBoolean(RESULT); 
			// Result, ResultCode, ResultMsg and IsCPE are required. A missing key or wrong type
			// throws JSONException, and any fields already read keep their new values.
			resultCode = jsonObject.getInt(RESULTCODE);
			message = jsonObject.getString(MESSAGE);
			
			//CPE DATA
			isCPE = jsonObject.getBoolean(ISCPE);
			
			//EXIST CPE INFO DATA
			if(jsonObject.has("CPEInfo")) {
				// The CPEInfo value is read as a string, bracket-wrapped and parsed like the outer
				// response. If there are several elements, each one overwrites the popup fields,
				// so the last one wins. IsPopUp, Title, Message, MaxStep and CurrentStep are all
				// required inside it.
				String cpeInfoString =  "["+jsonObject.getString(CPE_INFO)+"]"; 
				JSONArray jArray = new JSONArray(cpeInfoString);
				
				for(int j=0; j <jArray.length(); j++) {
					JSONObject jObject =	jArray.getJSONObject(j);					
					
					
					isPopup = jObject.getBoolean(IS_POPUP);
					
					popup_title = jObject.getString(POPUP_TITLE);
					popup_message = jObject.getString(POPUP_MESSAGE);

					max = jObject.getInt(MAX);
					current = jObject.getInt(CURRENT);
					
				}
			}
			
			int code;
			
			// With Result true, a known ResultCode is returned as is, and any other code, such as
			// 1234, becomes ERRORCODE_100. With Result false, ERRORCODE_100 is returned whatever
			// ResultCode holds.
			if(result)
			{
				logMessage = RESULT +" = "+ String.valueOf(result);
				Trace = new Throwable().getStackTrace();
				advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);	
				
				switch(resultCode)
				{
				case ATCode.SUCCESS:
				{
					logMessage = "Error Code = " +String.valueOf(ATCode.SUCCESS);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);					
					code = ATCode.SUCCESS;
					break;
				}
				
				case ATCode.ERRORCODE_100:
				{
					logMessage = "Error Code = " +String.valueOf(ATCode.ERRORCODE_100);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);					
					code = ATCode.ERRORCODE_100;
					break;
				}
				
				case ATCode.ERRORCODE_1000:
				{
					logMessage = "Error Code = " +String.valueOf(ATCode.ERRORCODE_1000);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
					code = ATCode.ERRORCODE_1000;
					break;
				}
	
				case ATCode.ERRORCODE_1100:
				{
					logMessage = "Error Code = " +String.valueOf(ATCode.ERRORCODE_1100);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
					code = ATCode.ERRORCODE_1100;
					break;
				}
				
				case ATCode.ERRORCODE_4900:
				{
					logMessage = "Error Code = " +String.valueOf(ATCode.ERRORCODE_4900);
					Trace = new Throwable().getStackTrace();
					advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
					code = ATCode.ERRORCODE_4900;
					break;
				}
				
				default:
				{
					logMessage = "Undefined Error Code" ;
					Trace = new Throwable().getStackTrace();
					advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);					
					
					// Reuses the stack trace captured just above, so both log lines carry the same
					// trace.
					logMessage = "Error Code = " +String.valueOf(ATCode.ERRORCODE_100);
					advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
					code = ATCode.ERRORCODE_100;
					break;
				}	
				}
				
			}else
			{
				//RESULT IS NOT TRUE - ACTIVATE IS FAILED.
				logMessage = RESULT + String.valueOf(result);
				Trace = new Throwable().getStackTrace();
				advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);				
				
				logMessage = "Error Code = " +String.valueOf(ATCode.ERRORCODE_100);
				advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
				code = ATCode.ERRORCODE_100;
				
			}
			
				return code;
			
		}catch(JSONException je)
		{
			// The exception is logged at error level and rethrown, so callers still have to handle
			// bad JSON.
			je.printStackTrace();
			logMessage = "JSONException" ;
			Trace = new Throwable().getStackTrace();
			advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_E);
			throw je;

		}
	}

	/**
	 * Before AnalyzeActivateResponse succeeds, these getters return false, 0 and null. Each call
	 * also writes a log line.
	 */
	public boolean GetActivateResponseResult()
	{
		logMessage = "mResult = " + String.valueOf(result);
		Trace = new Throwable().getStackTrace();
		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
		return result;
	}
	public int GetActivateResponseResultCode()
	{
		logMessage = "mResultCode = " + String.valueOf(resultCode);
		Trace = new Throwable().getStackTrace();
		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);
		return resultCode;
	}
	public String GetActivateResponseMessage()
	{
		logMessage = "mResultMessage = " + String.valueOf(message);
		Trace = new Throwable().getStackTrace();
		advLog.Logging(ADPOPCORN_PARSER_TAG, Trace, logMessage, ATLogger.LOG_I);		
		return message;
	}
	
	public boolean getIsCPE() {
		return isCPE;
	}
	
	public boolean getIsPopup() {
		return isPopup;
	}
	
	public String getPopup_title()
	{
		return popup_title;
	}
	
	public String getPopup_message() {
		return popup_message;
	}
	 
	public int getMax() {
		return max;
	}
	
	public int getCurrent() {
		return current;
	}
}
