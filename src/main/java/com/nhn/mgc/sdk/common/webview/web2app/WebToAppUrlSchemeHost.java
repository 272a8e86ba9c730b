/*
 * Lists the host names a web-to-app URL may carry, each with a description, and resolves a host
 * string to its constant. A static map filled once from values() backs getObjFromHost, which
 * returns null for an unknown or null host.
 */
package com.nhn.mgc.sdk.common.webview.web2app;

import java.util.HashMap;
import java.util.Map;

public enum WebToAppUrlSchemeHost {
    GET_PROFILE("getProfile", "프로필 조회"), INVITE_CODE_COPY("inviteCodeCopy", "초대 코드 복사");

    private static final Map<String, WebToAppUrlSchemeHost> URL_SCHEME = new HashMap<String, WebToAppUrlSchemeHost>();

    static {
        for (WebToAppUrlSchemeHost urlSchemeHost : WebToAppUrlSchemeHost.values()) {
            URL_SCHEME.put(urlSchemeHost.getHost(), urlSchemeHost);
        }
    }

    String host;
    String desc;

    WebToAppUrlSchemeHost(String host, String desc) {
        this.host = host;
        this.desc = desc;
    }

    public String getHost() {
        return host;
    }

    public String getDesc() {
        return desc;
    }

    public static WebToAppUrlSchemeHost getObjFromHost(String host) {
        return URL_SCHEME.get(host);
    }
}
