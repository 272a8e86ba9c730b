package com.cyvilor.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.wifi.WifiManager;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.cyvilor.addressbook.Cyvilor.EventListener.UserData;
import com.cyvilor.addressbook.packet.GetMyAddressPacket;
import com.cyvilor.addressbook.packet.GetPushIdPacket;
import com.cyvilor.addressbook.packet.NetString;
import com.cyvilor.addressbook.packet.Packet;
import com.cyvilor.addressbook.packet.ResponsePrototype;
import com.cyvilor.addressbook.packet.SetGameInfoPacket;
import com.cyvilor.addressbook.packet.SetMyAddressPacket;
import com.cyvilor.addressbook.packet.SetPushIdPacket;
import com.cyvilor.addressbook.push.CyvilorGCMIntentService;
import com.cyvilor.addressbook.push.LocalNotification;
import com.cyvilor.addressbook.push.Push;
import com.cyvilor.addressbook.sms.SMS;
import com.cyvilor.uuid.DeviceUUID;
import com.google.android.gcm.GCMRegistrar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The work behind Cyvilor's calls, each run on the caller's worker thread. Every packet goes to the
 * address-book server on its own TCP connection: the request's bytes, then the reply read until the
 * server closes.
 */
class Core {
	static final String AddressBookHost = "addressbook.example";
	static final String DevAddressBookHost = "dev.addressbook.example";
	static final int AddressBookPort = 9000;

	static final String PlatformId = "android";

	static String TAG = Core.class.getSimpleName();

	Activity activity;
	String gameId;
	boolean bDev;
	Cyvilor.EventListener listener;
	String myPhoneNumber;
	SMS sms;
	SMS lms;

	static Core CoreInstance( Activity activity, String gameId, boolean bDev, Cyvilor.EventListener eventListener ){
		return new Core( activity, gameId, bDev, eventListener );
	}

	Core( Activity activity, String gameId, boolean bDev, final Cyvilor.EventListener eventListener ){
		this.activity = activity;
		this.gameId = gameId;
		this.bDev = bDev;
		this.listener = eventListener;

		TelephonyManager tm = (TelephonyManager) activity.getSystemService( Context.TELEPHONY_SERVICE );
		String line1Number = tm.getLine1Number();
		myPhoneNumber = null == line1Number ? "" : line1Number;

		String version = "";
		try {
			version = activity.getPackageManager().getPackageInfo( activity.getPackageName(), 0 ).versionName;
		} catch( PackageManager.NameNotFoundException e ){
			Log.e( TAG, "no package info " + e );
		}
		Packet.nsVersion = new NetString( version );
		Packet.nsCountryCode = new NetString( Locale.getDefault().getCountry().toLowerCase() );

		// The two send results come apart by their broadcast actions, SMS_SENT and LMS_SENT.
		sms = new SMS( activity, new SMS.Event(){
			public void onSentResult( boolean succeed, String phoneNumber ){
				eventListener.SMSResult( phoneNumber, succeed );
			}
		});
		lms = new SMS( activity, new SMS.Event(){
			public void onSentResult( boolean succeed, String phoneNumber ){
				eventListener.LMSResult( phoneNumber, succeed );
			}
		});
	}

	/**
	 * Sends the packet and returns its parsed reply, or null when the server cannot be reached, the
	 * reply is cut short or, for a packet with no reply of its own, the server answers an error.
	 */
	ResponsePrototype Request( Packet packet ){
		try( Socket socket = new Socket( bDev ? DevAddressBookHost : AddressBookHost, AddressBookPort ) ){
			ByteBuffer request = packet.WritePacket();
			byte[] bytes = new byte[request.remaining()];
			request.get( bytes );
			socket.getOutputStream().write( bytes );

			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			InputStream in = socket.getInputStream();
			byte[] buffer = new byte[1024];
			for( int n; ( n = in.read( buffer ) ) != -1; ){
				reply.write( buffer, 0, n );
			}
			return packet.RecvPacket( ByteBuffer.wrap( reply.toByteArray() ).order( ByteOrder.LITTLE_ENDIAN ) );
		} catch( IOException e ){
			Log.e( TAG, "Request failed " + e );
		} catch( BufferUnderflowException e ){
			Log.e( TAG, "Reply cut short " + e );
		}
		return null;
	}

	/** Fills the user's games from the server; returns the reply, null when the server cannot be reached. */
	GetMyAddressPacket.Response GetAddress( UserData user ){
		GetMyAddressPacket.Response response = (GetMyAddressPacket.Response) Request( new GetMyAddressPacket( user.phoneNumber, gameId ) );
		if( null != response && response.bSucceed ){
			user.gameList = response.gameList;
			user.gameInfoBinaray = response.gameInfoBinaray;
			user.thisGameUser = Arrays.asList( response.gameList.split( "," ) ).contains( gameId );
		}
		return response;
	}

	/** The number's push id, "" when it has none or is unknown, null when the server cannot be reached. */
	String GetPushId( String phoneNumber ){
		GetPushIdPacket.Response response = (GetPushIdPacket.Response) Request( new GetPushIdPacket( phoneNumber, gameId ) );
		if( null == response ){
			return null;
		}
		return response.bSucceed ? response.pushId : "";
	}

	void SyncMe(){
		UserData me = new UserData();
		me.phoneNumber = myPhoneNumber;
		GetMyAddressPacket.Response response = null;
		if( myPhoneNumber.length() > 0 && null != Request( new SetMyAddressPacket( myPhoneNumber, gameId ) ) ){
			response = GetAddress( me );
			me.blockPush = "".equals( GetPushId( myPhoneNumber ) );
		}
		listener.InitComplete( null != response && response.bSucceed, me );
	}

	void SyncGameInfo( byte[] gameInfo ){
		listener.GameInfoResult( myPhoneNumber.length() > 0 && gameInfo.length <= 255 && null != Request( new SetGameInfoPacket( myPhoneNumber, gameId, gameInfo ) ) );
	}

	void SyncAddress(){
		List<UserData> list = new ArrayList<UserData>();
		Cursor cursor = activity.getContentResolver().query( Phone.CONTENT_URI,
				new String[]{ Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null );
		boolean bSucceed = null != cursor;
		while( bSucceed && cursor.moveToNext() ){
			UserData user = new UserData();
			user.name = cursor.getString( 0 );
			user.phoneNumber = cursor.getString( 1 );
			String pushId = GetPushId( user.phoneNumber );
			bSucceed = null != GetAddress( user ) && null != pushId;
			user.blockPush = "".equals( pushId );
			list.add( user );
		}
		if( null != cursor ){
			cursor.close();
		}
		listener.AddressListResult( bSucceed, list );
	}

	void SyncRegistMyPushId(){
		// The id comes at once when GCM has one kept, else later on the GCM service's thread.
		new Push( activity, new Push.Event(){
			public void onPushId( String pushId ){
				boolean bSucceed = false;
				if( myPhoneNumber.length() > 0 ){
					bSucceed = null != Request( new SetPushIdPacket( myPhoneNumber, gameId, pushId ) );
					WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService( Context.WIFI_SERVICE );
					Push.Regist( wifi.getConnectionInfo().getMacAddress(), activity.getPackageName(),
							Packet.nsCountryCode.toString(), PlatformId, gameId, pushId, GetUUID() );
				}
				listener.RegistMyPushIdResult( bSucceed, pushId );
			}
		});
	}

	void SyncGetMyPushId(){
		String pushId = myPhoneNumber.length() > 0 ? GetPushId( myPhoneNumber ) : null;
		listener.GetMyPushIdResult( null != pushId && pushId.length() > 0, null == pushId ? "" : pushId );
	}

	void SyncSendPush( String phoneNumber, String msg ){
		String pushId = GetPushId( phoneNumber );
		boolean bSucceed = null != pushId && pushId.length() > 0;
		if( bSucceed ){
			Push.Post( gameId, String.valueOf( CyvilorGCMIntentService.PUSH_EVENT_RUNAPP ), msg, null, pushId, null );
		}
		listener.PushResult( phoneNumber, bSucceed );
	}

	/** An empty push id blocks pushes, the own id again unblocks them. */
	void SyncPushBlock( boolean bBlockPush ){
		String pushId = bBlockPush ? "" : GCMRegistrar.getRegistrationId( activity );
		boolean bSucceed = myPhoneNumber.length() > 0 && null != Request( new SetPushIdPacket( myPhoneNumber, gameId, pushId ) );
		// The result is the state pushes are in: unchanged when the server was not told.
		listener.SetPushBlockResult( bSucceed ? bBlockPush : !bBlockPush );
	}

	void SyncSendSMS( String phoneNumber, String msg ){
		sms.SendSMS( phoneNumber, msg );
	}

	void SyncSendLMS( String phoneNumber, String msg ){
		lms.SendLMS( phoneNumber, msg );
	}

	String GetUUID(){
		return new DeviceUUID( activity ).udid1();
	}

	void StartLocalNotification( int iNotiId, int nSecond, String msg ){
		LocalNotification.Start( activity, iNotiId, nSecond, msg );
	}

	void CancelLocalNotification( int iNotiId ){
		LocalNotification.Cancel( activity, iNotiId );
	}
}
