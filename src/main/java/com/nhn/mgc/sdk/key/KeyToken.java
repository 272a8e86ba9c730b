/*
 * Immutable holder for a parsed channeling key: the OS type, the SecurityValue and Payload parts,
 * the signature, and the exact text that was signed. TOKEN_INDEX gives each part's position in the
 * ';'-separated decoded key.
 */
package com.nhn.mgc.sdk.key;

public class KeyToken {

	private String osType;
	private SecurityValue securityValue;
	private Payload payload;
	private String signature;
	/**
	 * Holds osType;securityValue;payload as raw text without the signature, which is what
	 * KeySignatureValidator checks.
	 */
	private String signData;
	
	public KeyToken(String osType, SecurityValue securityValue, Payload payload, String signature, String signData) {
		this.osType = osType;
		this.securityValue = securityValue;
		this.payload = payload;
		this.signature = signature;
		this.signData = signData;
	}

	public String getOsType() {
		return osType;
	}

	public SecurityValue getSecurityValue() {
		return securityValue;
	}

	public Payload getPayload() {
		return payload;
	}

	public String getSignature() {
		return signature;
	}

	public String getSignData() {
		return signData;
	}

	public static enum TOKEN_INDEX {
		OS_TYPE(0),
		SECURITY_VALUE(1),
		PAYLOAD(2), 
		SIGNATURE(3);
		
		public int index;
		
		private TOKEN_INDEX(int index) {
			this.index = index;
		}
	}
}
