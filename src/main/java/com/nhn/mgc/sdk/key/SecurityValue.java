/*
 * Immutable credential set from the key's second field: consumer key and secret plus the API
 * gateway key and name, read from '&'-separated values in VALUE_INDEX order.
 */
package com.nhn.mgc.sdk.key;

public class SecurityValue {

	private String consumerKey;
	
	private String consumerSecret;
	
	private String apiGWKey;
	
	private String apiGWCpName;
	
	private SecurityValue(String consumerKey, String consumerSecret, String apiGWKey, String apiGWCpName) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
		this.apiGWKey = apiGWKey;
		this.apiGWCpName = apiGWCpName;
	}
	
	/**
	 * Expects at least four values; e.g. {"k","s","g","c"} sets consumerKey k, consumerSecret s,
	 * apiGWKey g and apiGWCpName c. Fewer values throw ArrayIndexOutOfBoundsException.
	 */
	public static SecurityValue newSecurityValue(String[] values) {
		return new SecurityValue(values[VALUE_INDEX.CONSUMER_KEY.index],
				values[VALUE_INDEX.CONSUMER_SECRET.index],
				values[VALUE_INDEX.API_GW_KEY.index],
				values[VALUE_INDEX.API_GW_CP_NAME.index]);
	}

	public String getConsumerKey() {
		return consumerKey;
	}

	public String getConsumerSecret() {
		return consumerSecret;
	}

	public String getApiGWKey() {
		return apiGWKey;
	}

	public String getApiGWCpName() {
		return apiGWCpName;
	}

	private static enum VALUE_INDEX {
		CONSUMER_KEY(0),
		CONSUMER_SECRET(1),
		API_GW_KEY(2),
		API_GW_CP_NAME(3);

		public int index;

		private VALUE_INDEX(int index) {
			this.index = index;
		}
	}
}
