/*
 * Static entry point for address-book, messaging, push and local-notification features backed by a
 * Core object. Sync must be called first because it stores the Core built from the activity, game
 * id, dev flag and listener. Every other method checks that Core, and if it is still null it logs
 * SyncFirstError and returns. Except for CyvilorCode, each method starts a new thread that passes
 * its arguments to the matching Core method, then returns at once, so no outcome comes back
 * through a return value.
 */
package com.cyvilor.addressbook;

import android.app.Activity;
import android.util.Log;

import java.util.List;

public class Cyvilor {
	/**
	 * Callback set handed to Core in Sync; the shown code never calls it itself.
	 */
	public interface EventListener {
		/**
		 * Defaults are empty strings, an empty array and false, so fields left unset are never
		 * null.
		 */
		public class UserData{
			public String phoneNumber = "";
			public String name = "";
			public String gameList = "";
			public byte[] gameInfoBinaray = new byte[0];
			public boolean blockPush = false;
			public boolean thisGameUser = false;
		};
		public void InitComplete( boolean bSuccess, UserData userData );
		public void SMSResult( String toPhoneNumber, boolean bSuccess );
		public void LMSResult( String toPhoneNumber, boolean bSuccess );
		public void PushResult( String phoneNumber, boolean bSuccess );
		public void GameInfoResult( boolean bSuccess );
		public void AddressListResult( boolean bSuccess, List<UserData> list );
		public void SetPushBlockResult( boolean bBlockPush );
		public void RegistMyPushIdResult( boolean bPush, String pushId );
		public void GetMyPushIdResult( boolean bPush, String pushId );
	};

	
	/**
	 * Logged by each method called before Sync; that method then does nothing.
	 */
	final static String SyncFirstError = "It was not initlized. Call Sync() First.";
	/**
	 * Stays null until Sync runs, so any log line written before that has a null tag.
	 */
	static String TAG = null;
	/**
	 * Set only by Sync; a later Sync call replaces it with whatever CoreInstance returns.
	 */
	static Core core = null;
	static Cyvilor instance = null;
	

	//////////////////////////////////////////////////////
	// Initialize
	public static synchronized void Sync( Activity activity, String gameId, boolean bDev, EventListener eventListener ){
		TAG = Cyvilor.class.getSimpleName();
		core = Core.CoreInstance( activity, gameId, bDev, eventListener );
	}
	
	public static synchronized void SyncMe(){
		if( null == core ){
			Log.e( TAG, SyncFirstError );
			return;
		}
		
		// run reads the static core field when it executes, not when the thread is created, so a
		// Sync call in between switches it to the new Core. The class lock covers only the check
		// and start, so Core work from several calls may overlap.
		Thread	Sync = new Thread(){
			public void run(){
				Log.i( TAG, "SyncMeThread - start" );
				core.SyncMe();
				Log.i( TAG, "SyncMeThread - end" );
			}
		};
		Sync.start();
	}
	
	public static synchronized void SyncRegistMyPushId(){
		if( null == core ){
			Log.e( TAG, SyncFirstError );
			return;
		}
		
		Thread	Sync = new Thread(){
			public void run(){
				Log.i( TAG, "SyncRegistMyPushId Thread - start" );
				core.SyncRegistMyPushId();
				Log.i( TAG, "SyncRegistMyPushId Thread - end" );
			}
		};
		Sync.start();
	}
	
	// GameInfo
	public static synchronized void SyncGameInfo( final byte[] infoStr ){
		if( null == core ){
			Log.e( TAG, SyncFirstError );
			return;
		}
		
		Thread	Sync = new Thread(){
			public void run(){
				Log.i( TAG, "SyncGameInfo Thread - start" );
				core.SyncGameInfo( infoStr );
				Log.i( TAG, "SyncGameInfo Thread - end" );
			}
		};
		Sync.start();
	}

	
	// AddressBook
	public static synchronized void SyncAddress(){
		if( null == core ){
			Log.e( TAG, SyncFirstError );
			return;
		}
		
		Thread	Sync = new Thread(){
			public void run(){
				Log.i( TAG, "SyncAddress Thread - start" );
				core.SyncAddress();
				Log.i( TAG, "SyncAddress Thread - end" );
			}
		};
		Sync.start();
	}
	
	// SMS
	public static synchronized void SyncSendSMS( final String phoneNumber, final String msg ){
		if( null == core ){
			Log.e( TAG, SyncFirstError );
			return;
		}
		
		Thread	Sync = new Thread(){
			public void run(){
				Log.i( TAG, "SyncSendSMS Thread - start" );
				core.SyncSendSMS( phoneNumber, msg );
				Log.i( TAG, "SyncSendSMS Thread - end" );
			}
		};
		Sync.start();
	}
	
	// LMS
	public static synchronized void SyncSendLMS( final String phoneNumber, final String msg ){
		if( null == core ){
			Log.e( TAG, SyncFirstError );
			return;
		}
		
		Thread	Sync = new Thread(){
			public void run(){
				Log.i( TAG, "SyncSendLMS Thread - start" );
				core.SyncSendLMS( phoneNumber, msg );
				Log.i( TAG, "SyncSendLMS Thread - end" );
			}
		};
		Sync.start();
	}
	
	// Push
	public static synchronized void SyncSendPush( final String phoneNumber, final String msg ){
		if( null == core ){
			Log.e( TAG, SyncFirstError );
			return;
		}
		
		Thread	Sync = new Thread(){
			public void run(){
				Log.i( TAG, "SyncSendPush Thread - start" );
				core.SyncSendPush( phoneNumber, msg );
				Log.i( TAG, "SyncSendPush Thread - end" );
			}
		};
		Sync.start();
	}
	
	public static synchronized void SyncSetPushBlock( final boolean bPushBlock ){
		if( null == core ){
			Log.e( TAG, SyncFirstError );
			return;
		}
		
		Thread	Sync = new Thread(){
			public void run(){
				Log.i( TAG, "SyncSetPushBlock Thread - start" );
				core.SyncPushBlock( bPushBlock );
				Log.i( TAG, "SyncSetPushBlock Thread - end" );
			}
		};
		Sync.start();
	}
	
	/**
	 * Runs on the caller's thread and returns Core's GetUUID result directly; null means Sync has
	 * not been called.
	 */
	public static synchronized String CyvilorCode(){
		if( null == core ){
			Log.e( TAG, SyncFirstError );
			return null;
		}

		return core.GetUUID();
	}
	
	public static synchronized void SyncGetMyPushId(){
		if( null == core ){
			Log.e( TAG, SyncFirstError );
			return;
		}

		Thread	Sync = new Thread(){
			public void run(){
				Log.i( TAG, "SyncGetMyPushId Thread - start" );
				core.SyncGetMyPushId();
				Log.i( TAG, "SyncGetMyPushId Thread - end" );
			}
		};
		Sync.start();
	}
	
	// Local Notification
	public static synchronized void StartLocalNotification( final int iNotiId, final int nSecond, final String msg ){
		if( null == core ){
			Log.e( TAG, SyncFirstError );
			return;
		}

		Thread	Sync = new Thread(){
			public void run(){
				Log.i( TAG, "StartLocalNotification - start" );
				core.StartLocalNotification( iNotiId, nSecond, msg );
				Log.i( TAG, "StartLocalNotification - end" );
			}
		};
		Sync.start();
	}
	
	/**
	 * Runs on its own thread, so it may reach Core before or after a StartLocalNotification thread
	 * started just earlier with the same id.
	 */
	public static synchronized void CancelLocalNotification( final int iNotiId ){
		if( null == core ){
			Log.e( TAG, SyncFirstError );
			return;
		}

		Thread	Sync = new Thread(){
			public void run(){
				Log.i( TAG, "CancelLocalNotification - start" );
				core.CancelLocalNotification( iNotiId );
				Log.i( TAG, "CancelLocalNotification - end" );
			}
		};
		Sync.start();
	}
	
}
