// Stand-in for the Facebook SDK 3.x settings (see Session for the stand-in as a whole).
package com.facebook;

public final class Settings {
	private static boolean sPlatformCompatibilityEnabled = false;

	public static void setPlatformCompatibilityEnabled(boolean enabled) {
		sPlatformCompatibilityEnabled = enabled;
	}
}
