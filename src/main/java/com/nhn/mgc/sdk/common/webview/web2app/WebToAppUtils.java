/*
 * Tells whether a URL uses the mgcweb2app scheme by comparing the parsed scheme case-sensitively;
 * a URL without a scheme yields false.
 */
package com.nhn.mgc.sdk.common.webview.web2app;

import android.net.Uri;
import android.text.TextUtils;

public class WebToAppUtils {
    private static final String WEB_TO_APP_SCHEME = "mgcweb2app";

    public static boolean isWebToAppUrlScheme(String url) {
        return TextUtils.equals(WEB_TO_APP_SCHEME, Uri.parse(url).getScheme());

    }
}
