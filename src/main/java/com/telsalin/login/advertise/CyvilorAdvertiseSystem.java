/*
 * Declares only a log tag, taken from the class's simple name.
 */
package com.telsalin.login.advertise;

public class CyvilorAdvertiseSystem
{
	public static final String TAG = CyvilorAdvertiseSystem.class.getSimpleName();
}
