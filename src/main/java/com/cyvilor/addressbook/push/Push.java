/*
 * Sends form-encoded HTTP POSTs to a push server: Regist reports a device's identifiers and push
 * id, Post sends a message to one push id, and PostMulty sends one to a group. Creating a Push
 * immediately calls Init, which starts GCM registration through CyvilorGCMIntentService and passes
 * the resulting push id to the caller's Event. The static methods block on network I/O and use the
 * key fields below as form parameter names. They log any response body and swallow every exception
 * after printing its stack trace, so callers get no success or failure signal.
 */
package com.cyvilor.addressbook.push;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class Push {


	public static interface Event
	{
		void onPushId(String pushid);
	}
	Activity _activity;

	Event listener;

	/**
	 * listener is assigned before Init runs so that the relaying callback created in Init reads
	 * the caller's Event rather than null.
	 */
	public Push(Activity act, Event e)
	{
		_activity = act;
		listener = e;

		Init();

	}

	/**
	 * Post chooses between the two single-target URLs by push-id length, and PostMulty chooses
	 * between the group URLs by its bAndroid flag.
	 */
	static String AndroidPush = "http://push.service.example/push/public/GcmSendMsg.php";
	static String AndroidMultyPush = "http://push.service.example/push/public/GcmSendMsgGroup.php";

	static String iOSPush = "http://push.service.example/push/public/ApnSendMsg.php";
	static String iOSMultyPush = "http://push.service.example/push/public/ApnSendMsgGroup.php";

	static final String AndroidRegistURL = "http://push.service.example/push/GcmReg.php";

	static final String key_MacAddress = "MacAddr";
	static final String key_ApplicationId = "AppID";
	static final String key_CountryCode = "CountryCode";
	static final String key_PlatformId = "PlatformID";


	/**
	 * Form parameter names that must match what the server reads; unlike the four above they are
	 * not final, so reassigning one changes every later request.
	 */
	static String key_GameId = "GameID";
	static String key_Flag = "Flag";
	static String key_Msg = "Msg";
	static String key_Title = "Title";
	static String key_PushId = "PushID";
	static String key_CyvilorCode = "CyvilorCode";
	static String key_Badge = "Badge";

	/**
	 * Issues a GET to a fixed URL on the calling thread and logs the body; nothing is sent to the
	 * push server.
	 */
	void SendPush()
	{
		try {
			 HttpClient httpClient = new DefaultHttpClient();
			 String getURL = "http://www.google.com";
			 HttpGet httpGet     = new HttpGet(getURL);
			 HttpResponse responseGet = httpClient.execute(httpGet);
			 HttpEntity resEntityGet = responseGet.getEntity();
			 if (resEntityGet != null) {
				 Log.i("RESPONSE",EntityUtils.toString(resEntityGet));
			 }

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void PushPermissionCheck()
	{
	}


	/**
	 * The anonymous callback does nothing but relay the push id to listener.
	 */
	public void Init()
	{
		//GCM Init
		CyvilorGCMIntentService.GCMInit(_activity, new CyvilorGCMIntentService.Event() {
			@Override
			public void onPushId(String pushid) {
				listener.onPushId(pushid);
				}

		});


	}


	/**
	 * Posts all seven values as UTF-8 form fields in one request to the registration URL, whatever
	 * platformid says, and blocks until the reply is read.
	 */
	public static void Regist(String macaddress, String appid, String countrycode, String platformid, String gameid, String pushid, String bicorecode)
	{
		try {
			 HttpClient httpClient = new DefaultHttpClient();
			 HttpPost post = new HttpPost(AndroidRegistURL);
			 List<NameValuePair> params = new ArrayList <NameValuePair>();

			 params.add(new BasicNameValuePair(key_MacAddress, macaddress));
			 params.add(new BasicNameValuePair(key_ApplicationId, appid));
			 params.add(new BasicNameValuePair(key_CountryCode, countrycode));
			 params.add(new BasicNameValuePair(key_PlatformId, platformid));
			 params.add(new BasicNameValuePair(key_GameId, gameid));
			 params.add(new BasicNameValuePair(key_PushId, pushid));
			 params.add(new BasicNameValuePair(key_CyvilorCode, bicorecode));

			 UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params,HTTP.UTF_8);
			 post.setEntity(ent);
			 HttpResponse responsePOST = httpClient.execute(post);
			 HttpEntity resEntity = responsePOST.getEntity();
			 if (resEntity != null) {
				 Log.i("RESPONSE",EntityUtils.toString(resEntity));
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Title is sent only when non-empty and Badge only when positive, so the server sees those
	 * fields absent rather than empty or zero; a null pushid throws on length() and is swallowed
	 * by the catch.
	 */
	public static void Post(String gameid, String flag, String msg, String title, String pushid, Integer badgeNumber)
	{
		try {
			 HttpClient httpClient = new DefaultHttpClient();
			 // Android push ids are longer than 80 characters
			 String postURL = pushid.length() > 80 ? AndroidPush : iOSPush;
			 // For example, a 152-character id posts to AndroidPush, while a 64-character id, or
			 // one of exactly 80, posts to iOSPush.
			 HttpPost post = new HttpPost(postURL);
			 List<NameValuePair> params = new ArrayList <NameValuePair>();

			 params.add(new BasicNameValuePair(key_GameId, gameid));
			 params.add(new BasicNameValuePair(key_Flag, flag));
			 params.add(new BasicNameValuePair(key_Msg, msg));
			 if(title != null && title.length() > 0)
				 params.add(new BasicNameValuePair(key_Title, title));

			 params.add(new BasicNameValuePair(key_PushId, pushid));

			 // A badgeNumber of 3 adds Badge=3, while null, 0 or -1 leave the field out; the null
			 // check comes first, so unboxing never throws.
			 if(badgeNumber != null && badgeNumber > 0)
				 params.add(new BasicNameValuePair(key_Badge, badgeNumber.toString()));

			 UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params,HTTP.UTF_8);
			 post.setEntity(ent);
			 HttpResponse responsePOST = httpClient.execute(post);
			 HttpEntity resEntity = responsePOST.getEntity();
			 if (resEntity != null) {
				 Log.i("RESPONSE",EntityUtils.toString(resEntity));
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same fields and rules as Post, but pushids is sent unchanged as one PushID value, without
	 * splitting or checking, and the endpoint follows bAndroid instead of id length.
	 */
	public static void PostMulty(String gameid, String flag, String msg, String title, String pushids, Integer badgeNumber,boolean bAndroid)
	{
		try {
			 HttpClient httpClient = new DefaultHttpClient();
			 String postURL = bAndroid ? AndroidMultyPush : iOSMultyPush;
			 HttpPost post = new HttpPost(postURL);
			 List<NameValuePair> params = new ArrayList <NameValuePair>();

			 params.add(new BasicNameValuePair(key_GameId, gameid));
			 params.add(new BasicNameValuePair(key_Flag, flag));
			 params.add(new BasicNameValuePair(key_Msg, msg));

			 if(title != null && title.length() > 0)
				 params.add(new BasicNameValuePair(key_Title, title));

			 params.add(new BasicNameValuePair(key_PushId, pushids));

			 if(badgeNumber != null && badgeNumber > 0)
				 params.add(new BasicNameValuePair(key_Badge, badgeNumber.toString()));

			 UrlEncodedFormEntity ent = new UrlEncodedFormEntity(params,HTTP.UTF_8);
			 post.setEntity(ent);
			 HttpResponse responsePOST = httpClient.execute(post);
			 HttpEntity resEntity = responsePOST.getEntity();
			 if (resEntity != null) {
				 Log.i("RESPONSE",EntityUtils.toString(resEntity));
			 }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
