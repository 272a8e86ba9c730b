/*
 * Mutable holder for request settings: six strings, one integer id and two flags, each with one
 * getter and one setter. Strings start empty, the id at 0 and the flags false, so a value that was
 * never set reads as that default rather than null. Setters store their argument without checks,
 * so a null passed in comes back as null.
 */
package com.igaworks.adbrixtracersdk.cores;

public class ATParameter {

	/**
	 * Written by setUserPUID and read by getUserPuid; the two method names differ in case.
	 */
	private String puid = "";
	private String appKey = "";
	private String vendor = "";
	private String hashKey = "";
	private String activity = "";
	private int completeId = 0;
	private String activityId = "";
	/**
	 * Read through isSecurity_enable and isTest_server_enable; the underscore names carry over
	 * into those accessors.
	 */
	private boolean security_enable = false;
	private boolean test_server_enable = false;

	public void setAppkey(String appkey) {
		appKey = appkey;
	}

	public String getAppKey() {
		return appKey;
	}


	public void setVendor(String vendor_) {
		vendor = vendor_;
	}

	public String getVendor() {
		return vendor;
	}

	public void setHashKey(String hashkey) {
		hashKey = hashkey;
	}

	public String getHashKey() {
		return hashKey;
	}

	public void setUserPUID(String puid) {
		this.puid = puid;
	}

	public String getUserPuid() {
		return puid;
	}

	public void setActivity(String act) {
		activity = act;
	}

	public String getActivity() {
		return activity;
	}


	public void setCompleteId(int completeId) {
		this.completeId = completeId;
	}

	public int getCompleteId() {
		return completeId;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public String getActivityId() {
		return activityId;
	}

	public boolean isSecurity_enable() {
		return security_enable;
	}

	public void setSecurity_enable(boolean security_enable) {
		this.security_enable = security_enable;
	}

	public boolean isTest_server_enable() {
		return test_server_enable;
	}

	public void setTest_server_enable(boolean test_server_enable) {
		this.test_server_enable = test_server_enable;
	}
}
