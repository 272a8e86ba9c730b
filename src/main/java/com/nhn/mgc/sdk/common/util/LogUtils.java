/*
 * Builds log tags by joining a fixed prefix, a slash and the class's fully qualified name.
 */
package com.nhn.mgc.sdk.common.util;

public class LogUtils {

    private static final String TAG_DELIMETER = "/";
    private static String LOG_PREFIX = "MGC";

    // use getTag(MyActivity.class);
    public static String getTag(Class<?> clazz) {
        return (LOG_PREFIX + TAG_DELIMETER + clazz.getName());
    }
}
