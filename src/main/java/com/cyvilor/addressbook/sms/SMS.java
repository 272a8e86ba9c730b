/*
 * Sends text messages through the platform SmsManager and reports each outcome to a single Event
 * listener as onSentResult(succeed, number). SendSMS and SendLMS move onto the UI thread, reject
 * empty input and build a broadcast PendingIntent per send. Each then registers a receiver for its
 * sent action, arms a 15-second daemon-timer timeout and hands the text to SmsManager; LMS splits
 * long text into parts. The pending intents and receiver markers are static, so every SMS instance
 * shares them. sendSMSonView instead opens the system messaging screen prefilled with the message.
 */
package com.cyvilor.addressbook.sms;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;
import android.util.Log;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class SMS {
Activity _activity;
	
	public static interface Event
	{
		
		void onSentResult(boolean succeed, String PhoneNumber);
	}
	
	Event listener;
	
	public SMS(Activity act, Event e)
	{
		_activity = act;
		listener = e;
	}
	
	
	public void sendSMSonView(String phoneNumber, String message)
	{
		Uri smsuri = Uri.fromParts("smsto", phoneNumber,null);
		Intent smsIntent = new Intent(Intent.ACTION_SENDTO, smsuri);
		smsIntent.putExtra("sms_body",message);
		

		
		BroadcastReceiver smsSentReceiver = new BroadcastReceiver(){	
			public void onReceive(Context context, Intent intent){
			Log.e("SMS_SENT", context + "||" + intent + "||" + getResultCode());
				
			}			
		};
			
		_activity.registerReceiver(smsSentReceiver,new IntentFilter(Intent.ACTION_SENDTO));
		
		_activity.startActivityForResult(smsIntent,SMS_RESULT);
	}
	
	
	
	/**
	 * Shared by all SMS instances. Each send builds its PendingIntent with the next sentCount as
	 * its request code and "id" extra. A fresh receiver and timeout are armed while SMS_sender or
	 * LMS_sender is null, which is always: registerReceiver returns the sticky intent of the action,
	 * and SMS_SENT and LMS_SENT have none.
	 */
	static final int SMS_RESULT = 0x0000608f;
	static int sentCount = 0;
	static Intent SMS_sender = null;	
	static PendingIntent SMS_sentPI = null;	
	
	static Intent LMS_sender = null;	
	static Intent LMS_deliver = null;	
	
	static PendingIntent LMS_sentPI = null;	
	static PendingIntent LMS_deliveredPI = null;	
	
	
	
	
	/**
	 * runOnUiThread runs SendSMSThread immediately when called from the UI thread; otherwise it is
	 * queued there.
	 */
	public void SendSMS(final String phoneNumber, final String message){		
		_activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {				
				SendSMSThread(phoneNumber, message);				
			}			
		});		
	}	
	
	/**
	 * Validates the input, arms the result receiver and timeout, then sends one single-part
	 * message with SMS_sentPI as the sent callback; unlike SendLMSThread it never calls
	 * divideMessage.
	 */
	private void SendSMSThread(final String phoneNumber , final String message ){	
		
		
		final SmsManager sms = SmsManager.getDefault();
		
		Log.i(TAG, "PhoneNumber :" + phoneNumber + " Message :" + message);	
		
		
		/**
		 * 전화번호 또는 메시지가 비어있다면 에러
		 */
        if( phoneNumber == null || phoneNumber.length() == 0 || message == null || message.length() == 0) {	
        	listener.onSentResult(false, phoneNumber);
            return;
        }		
		
        // Daemon timer, so a pending timeout never keeps the process alive; the receiver cancels
        // it when a result arrives, the timeout when it has fired, and the catch below if sending
        // throws.
        final Timer timer = new Timer(true);
        // Taken by the first of the sent broadcast and the timeout, so that only that one reports.
        final AtomicBoolean done = new AtomicBoolean();

        // The request code and "id" extra are this send's, so only its receiver takes it.
        final int sentId = ++sentCount;
        Intent smsIntent = new Intent("SMS_SENT");
        smsIntent.putExtra("id", sentId);
        SMS_sentPI = PendingIntent.getBroadcast(_activity, sentId, smsIntent, PendingIntent.FLAG_IMMUTABLE);
        
        
	        // Handles this send's SMS_SENT result, unless the timeout came first: it reports it,
	        // unregisters itself, clears SMS_sender and stops the timer.
	        final BroadcastReceiver br = new BroadcastReceiver(){
	        	public void onReceive(Context context, Intent intent){        		
	        		if(intent != null && intent.getAction().equals("SMS_SENT")
	        			&& intent.getIntExtra("id", 0) == sentId && done.compareAndSet(false, true))
	        		{	        			
	        			String resultMsg = null;
	        			boolean bSucceed = false;
	        			
	        			// Codes not listed leave resultMsg null and bSucceed false, so they are
	        			// reported as failure and logged as null.
	        			switch(getResultCode())
	        			{
	        				case Activity.RESULT_OK:
	        					resultMsg = "SMS sent";
	        					bSucceed = true;
	        					break;
	        				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	        					resultMsg = "Generic failure";
	        					resultMsg += " ErrorCode :";
	        					// getResultExtras(true) creates an empty bundle when none came
	        					// with the result, so a missing errorCode appends the text null
	        					// instead of throwing.
	        					resultMsg += getResultExtras(true).getString("errorCode");	        					
	        					break;
	        									
	        				case SmsManager.RESULT_ERROR_NO_SERVICE:
	        					resultMsg = "No service";
	        				break;
	        				
	        				case SmsManager.RESULT_ERROR_NULL_PDU:
	        					resultMsg = "Null PDU";
	        				break;
	        				
	        				case SmsManager.RESULT_ERROR_RADIO_OFF:
	        					resultMsg = "Radio off";
	        				break;
	        			}
	        			
	        		
		                listener.onSentResult(bSucceed, phoneNumber);
		        		Log.i("SMS_SENT", "[" + resultMsg + "][" + phoneNumber + "][" + message + "]");
		        		
		                if(bSucceed)
		                	Toast.makeText(_activity.getBaseContext(), resultMsg,Toast.LENGTH_SHORT).show();

		                _activity.unregisterReceiver(this);
		                SMS_sender = null;	
		                
		                //알람 삭제
		                timer.cancel();
	        			        			
	        			
	        		}
	        	}};

        if(SMS_sender == null)
        {
			//타임아웃 처리 15초 후에도 응답없으면 오류로 처리
			TimerTask tt = new TimerTask(){
	
				@Override
				public void run() {
					if(!done.compareAndSet(false, true))
						return;
		            Log.i("SMS_SENT", "[TimeOut:15sec][" + phoneNumber + "][" + message + "]");
		            // Unregistering br keeps a late SMS_SENT broadcast from being reported too.
		            _activity.unregisterReceiver(br);
		            listener.onSentResult(false, phoneNumber);
					timer.cancel();
				}
				
			};
			// Fires once after 15000 ms on the timer's own thread, not the UI thread, and reports
			// failure to the listener from there.
			timer.schedule(tt, 15000);        		
			SMS_sender = _activity.registerReceiver(br, new IntentFilter("SMS_SENT"));
        }
		
		try{
			Log.d(TAG, phoneNumber + "," + message );
			// A null service-center address selects the default, and the null delivery intent
			// means only the sent broadcast is requested.
			sms.sendTextMessage(phoneNumber,null,message,SMS_sentPI,null);
			
		}catch(Exception e){
			Log.e(TAG, "Exception Fail! PhoneNumber:"+phoneNumber +" message:"+message);
			e.printStackTrace();
			timer.cancel();
			_activity.unregisterReceiver(br);
            listener.onSentResult(false, phoneNumber);

		}		
	}	
	
	
	public void SendLMS(final String phoneNumber, final String message){		
		_activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {				
				SendLMSThread(phoneNumber, message);				
			}			
		});		
	}	
	
	/**
	 * Same flow as SendSMSThread on the LMS_SENT action, except that text longer than one SMS goes
	 * out as several parts, which are reported together once the result of each has come.
	 */
	private void SendLMSThread(final String phoneNumber , final String message ){	
		
		
		final SmsManager sms = SmsManager.getDefault();
		
		Log.i(TAG, "PhoneNumber :" + phoneNumber + " Message :" + message);	
		
		
		/**
		 * 전화번호 또는 메시지가 비어있다면 에러
		 */
        if( phoneNumber == null || phoneNumber.length() == 0 || message == null || message.length() == 0) {	
        	listener.onSentResult(false, phoneNumber);
            return;
        }		
		
        

        // As in SendSMSThread, the request code and "id" extra are this send's.
        final int sentId = ++sentCount;
        Intent smsIntent = new Intent("LMS_SENT");
        smsIntent.putExtra("id", sentId);
        smsIntent.putExtra("number", phoneNumber);
        smsIntent.putExtra("msg", message);        
        LMS_sentPI = PendingIntent.getBroadcast(_activity, sentId, smsIntent, PendingIntent.FLAG_IMMUTABLE);
        
			// br, the timeout task and the catches below share the timer, done and br through
			// these finals.
			final Timer timer = new Timer(true);
			final AtomicBoolean done = new AtomicBoolean();
	        final BroadcastReceiver br = new BroadcastReceiver(){
	        	// Each part of the text has its own sent broadcast.
	        	int parts = sms.divideMessage(message).size(), sent;
	        	boolean failed;
	        	public void onReceive(Context context, Intent intent){        		
	        		if(intent != null && intent.getAction().equals("LMS_SENT")
	        			&& intent.getIntExtra("id", 0) == sentId)
	        		{	        			
	        			String resultMsg = null;
	        			boolean bSucceed = false;
	        			
	        			switch(getResultCode())
	        			{
	        				case Activity.RESULT_OK:
	        					resultMsg = "LMS sent";
	        					bSucceed = true;
	        					break;
	        				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
	        					resultMsg = "Generic failure";
	        					resultMsg += " ErrorCode :";
	        					resultMsg += getResultExtras(true).getString("errorCode");	        					
	        					break;
	        									
	        				case SmsManager.RESULT_ERROR_NO_SERVICE:
	        					resultMsg = "No service";
	        				break;
	        				
	        				case SmsManager.RESULT_ERROR_NULL_PDU:
	        					resultMsg = "Null PDU";
	        				break;
	        				
	        				case SmsManager.RESULT_ERROR_RADIO_OFF:
	        					resultMsg = "Radio off";
	        				break;
	        			}
	        			
	        			// The text is sent only if every part is; it is reported after the last part,
	        			// unless the timeout came first.
	        			failed |= !bSucceed;
	        			if(++sent < parts || !done.compareAndSet(false, true))
	        				return;
	        			bSucceed = !failed;
		                listener.onSentResult(bSucceed, phoneNumber);
		        		Log.i("LMS_SENT", "[" + resultMsg + "][" + phoneNumber + "][" + message + "]");
		        		
		                if(bSucceed)
		                	Toast.makeText(_activity.getBaseContext(), resultMsg,Toast.LENGTH_SHORT).show();

		                _activity.unregisterReceiver(this);
		                LMS_sender = null;	
		                
		                //알람 삭제
		                timer.cancel();
	        			        			
	        			
	        		}
	        	}};
				
        if(LMS_sender == null)
        {
				//타임아웃 처리 15초 후에도 응답없으면 오류로 처리
				TimerTask tt = new TimerTask(){
		
					@Override
					public void run() {
						if(!done.compareAndSet(false, true))
							return;
			            Log.i("LMS_SENT", "[TimeOut:15sec][" + phoneNumber + "][" + message + "]");
			            // Unregistering br first keeps a late LMS_SENT broadcast from being
			            // reported after the timeout has already reported failure.
			            _activity.unregisterReceiver(br);
			            listener.onSentResult(false, phoneNumber);
						timer.cancel();
					}
					
				};
				timer.schedule(tt, 15000);        		
	        	
				LMS_sender = _activity.registerReceiver(br, new IntentFilter("LMS_SENT"));
        }
		
        
        
        // divideMessage splits the text into pieces no larger than one SMS. For example, text that
        // yields 3 parts takes the multipart branch, and text that fits in 1 part uses
        // sendTextMessage.
        ArrayList<String> alText = sms.divideMessage(message);
        
        if(alText.size() > 1)
        {
	        ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
	        
	        // sendMultipartTextMessage takes one sent intent per part, so for 3 parts the same
	        // LMS_sentPI is added three times, and each part's text is logged.
	        for(int i=0; i<alText.size(); i++)
	        {
	        	sentIntents.add(LMS_sentPI);
	            Log.i(TAG, ""+alText.get(i));    	
	        }
	        
			try{
				sms.sendMultipartTextMessage(phoneNumber,null,alText,sentIntents,null);
			}catch(Exception e){
				Log.e(TAG, "sendMultipartTextMessage Exception Fail! PhoneNumber:"+phoneNumber +" message:"+message);
				e.printStackTrace();
				timer.cancel();
				_activity.unregisterReceiver(br);
	            listener.onSentResult(false, phoneNumber);
			}
        }else{

			try{
				sms.sendTextMessage(phoneNumber,null,message,LMS_sentPI,null);
			}catch(Exception e){
				Log.e(TAG, "sendTextMessage Exception Fail! PhoneNumber:"+phoneNumber +" message:"+message);
				e.printStackTrace();
				timer.cancel();
				_activity.unregisterReceiver(br);
	            listener.onSentResult(false, phoneNumber);
			}
        }
		
	}		
	
	
	/**
	 * Only logs when a change is delivered and when asked about self notifications; it reports
	 * nothing to listener and otherwise keeps the ContentObserver defaults.
	 */
	public class SendSmsObserver extends ContentObserver {	
		
		public SendSmsObserver( Handler handler ) {
			super(handler);
		}	
		
		
		@Override
		public boolean deliverSelfNotifications( ) {
			Log.e("CyvilorSystem", "ContentObserver - deliverSelfNotifications");
			return super.deliverSelfNotifications();
		}	
		
		@Override
		public void onChange( boolean selfChange ) 
		{
			super.onChange(selfChange);	
			
			Log.e("SendSmsObserver", "- onChange");			
			
		}
	}	
	
	/**
	 * Action names equal to the literals used by the pending intents and receiver filters; the
	 * send methods use the literals directly, so editing these constants alone changes no
	 * behaviour.
	 */
	final String TAG = SMS.class.getSimpleName();
	final String SMS_SENT = "SMS_SENT";
	final String LMS_SENT = "LMS_SENT";	
	final String LMS_DELIVERED = "LMS_DELIVERED";
}
