package com.cyvilor.uuid;

import android.content.Context;

import com.telsalin.login.CyvilorLoginSystem;

/**
 * The device's id, the one the login system computes.
 */
public class DeviceUUID {
	private final Context mContext;

	public DeviceUUID(Context context) {
		mContext = context;
	}

	public String udid1() {
		return CyvilorLoginSystem.GetCreateUUID(mContext);
	}
}
