// Stand-in for the Facebook SDK 3.x settings (see Session for the stand-in as a whole).
package com.facebook;

public final class Settings {
	/** Nothing to set: the stand-in signs in one way only. */
	public static void setPlatformCompatibilityEnabled(boolean enabled) {
	}
}
