/*
 * Immutable app identity from the key's third field: package name, app number and store type, read
 * from '&'-separated values in PAYLOAD_INDEX order.
 */
package com.nhn.mgc.sdk.key;

public class Payload {
	private String packageName;
	private String appNo;
	private String storeType;

	private Payload(String packageName, String appNo, String storeType) {
		this.packageName = packageName;
		this.appNo = appNo;
		this.storeType = storeType;
	}

	/**
	 * Needs at least three values, or an ArrayIndexOutOfBoundsException is thrown; extra values
	 * are ignored.
	 */
	public static Payload newPayload(String[] payloads) {
		return new Payload(payloads[PAYLOAD_INDEX.PACKAGE_NAME.index],
				payloads[PAYLOAD_INDEX.APP_NO.index],
				payloads[PAYLOAD_INDEX.STORE_TYPE.index]);
	}

	public String getPackageName() {
		return packageName;
	}

	public String getAppNo() {
		return appNo;
	}
	
	public String getStoreType() {
		return storeType;
	}

	private static enum PAYLOAD_INDEX {
		PACKAGE_NAME(0),
		APP_NO(1),
		STORE_TYPE(2);
		
		public int index;
		
		private PAYLOAD_INDEX(int index) {
			this.index = index;
		}

	}
}
