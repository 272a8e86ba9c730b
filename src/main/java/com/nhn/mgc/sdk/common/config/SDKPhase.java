/*
 * Deployment phases; RELEASE is the fallback when no phase is configured.
 */
package com.nhn.mgc.sdk.common.config;

public enum SDKPhase {
	DEV, QA, RELEASE;

	public static SDKPhase getDefaultPhase() {
		return RELEASE;
	}
}
