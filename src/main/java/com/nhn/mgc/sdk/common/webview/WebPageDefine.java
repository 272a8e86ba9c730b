/*
 * Describes a web page by its path and whether loading it needs OAuth signing, built fluently as
 * get(path).setNeedOAuthSigning(flag). getUrl prefixes the path with the host read from SDKConfig
 * on each call, so a changed host applies immediately.
 */
package com.nhn.mgc.sdk.common.webview;

import com.nhn.mgc.sdk.common.config.SDKConfig;

public class WebPageDefine {

    protected String uri;

    protected boolean needOAuthSigning = false;

    public static WebPageDefine get(String uri) {
        WebPageDefine pageDefine = new WebPageDefine();
        pageDefine.uri = uri;
        return pageDefine;
    }

    public WebPageDefine setNeedOAuthSigning(boolean needOAuthSigning) {
        this.needOAuthSigning = needOAuthSigning;
        return this;
    }

    public boolean isNeedOAuthSigning() {
        return needOAuthSigning;
    }

    public String getUrl() {
        String webHost = SDKConfig.getInstance().getWebHost();
        return webHost + uri;
    }

}
