package com.nhn.mgc.sdk.common.webview;

import android.net.Uri;
import android.text.TextUtils;

public enum WebPageDefines {
    WELCOME_BRIDGE(WebPageDefine.get("/welcomeBridge.nhn").setNeedOAuthSigning(true)), MODIFY_MY_PROFILE(
            WebPageDefine.get("/profile/channeling/setProfileForm.nhn").setNeedOAuthSigning(true));

    WebPageDefine pageDefine;

    WebPageDefines(WebPageDefine pageDefine) {
        this.pageDefine = pageDefine;
    }

    public WebPageDefine getPageDefine() {
        return pageDefine;
    }

    /**
     * Matches only on the URL path, ignoring host and query, and needs an exact match; it returns
     * null when no entry matches.
     */
    public static WebPageDefine findByUrl(String url) {
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        for (int i = 0; i < WebPageDefines.values().length; i++) {
            // TextUtils.equals tolerates a null path, which then matches no entry.
            if (TextUtils.equals(WebPageDefines.values()[i].getPageDefine().uri, path)) {
                return WebPageDefines.values()[i].getPageDefine();
            }
        }
        return null;
    }
}
