/*
 * Integer result codes that ATCampaignJsonParser recognizes in ResultCode and returns to callers.
 */
package com.igaworks.adbrixtracersdk.cores;

public class ATCode {

	// Error Code
	public static final int SUCCESS = 1;
	public static final int ERRORCODE_100 = 100;
	public static final int ERRORCODE_1000 = 1000;
	public static final int ERRORCODE_1100 = 1100;
	public static final int ERRORCODE_4900 = 4900;
}
