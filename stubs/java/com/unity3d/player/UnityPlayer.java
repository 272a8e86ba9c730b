// Stand-in for the Unity engine's UnityPlayer: the host that receives the plug-ins' messages.
// Each message is logged and kept in order so the host's side (HostExample, tests) can read it.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
	private static final String TAG = "UnityPlayer";
	private static final List<String> sMessages = new ArrayList<String>();

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i(TAG, object + "." + method + "(" + message + ")");
		synchronized (sMessages) {
			sMessages.add(object + "|" + method + "|" + message);
		}
	}

	/** The messages sent so far, each as "object|method|message". */
	public static List<String> getMessages() {
		synchronized (sMessages) {
			return new ArrayList<String>(sMessages);
		}
	}
}
