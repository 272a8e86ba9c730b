package com.meldarex.external;

import com.unity3d.player.UnityPlayerActivity;

/**
 * The game's activity: the Unity player, with the plug-ins' state.
 */
public class AndroidNativeBridge extends UnityPlayerActivity {
	/** Live (true) or test (false) billing key for NaverPayActivity. */
	public static boolean mIsPublic = false;
}
