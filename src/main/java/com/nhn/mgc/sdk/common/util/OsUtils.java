/*
 * Reports whether the running device's API level is KitKat (19) or higher.
 */
package com.nhn.mgc.sdk.common.util;

import android.os.Build;

public class OsUtils {
    private static final int ANDROID_KITKAT_BUILD_VERSION_SDK_INT = Build.VERSION_CODES.KITKAT;

    public static boolean isOverKitkat() {
        return Build.VERSION.SDK_INT >= ANDROID_KITKAT_BUILD_VERSION_SDK_INT;
    }
}
