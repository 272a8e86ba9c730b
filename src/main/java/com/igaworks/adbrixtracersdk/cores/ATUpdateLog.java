package com.igaworks.adbrixtracersdk.cores;

/**
 * Holds the SDK version string as a public static field.
 */
public class ATUpdateLog {
	
	/**
	 * SDK Version String.
	 */
	public static String VERSION = "3.2.5a";

}
