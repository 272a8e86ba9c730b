/*
 * Describes one game center API call: its path, content type, HTTP method, whether requests need
 * OAuth signing, and its timeouts. Instances are built with get() and the chained setters. The
 * getters fill in defaults: utf-8 when no encoding is set, and 3000 ms for any timeout that is
 * zero or negative. getUrl builds the full address at call time from the configured API host and
 * the gateway name in the current key token.
 */
package com.nhn.mgc.sdk.common.api;

import android.text.TextUtils;

import com.nhn.mgc.sdk.auth.AuthManager;
import com.nhn.mgc.sdk.common.config.SDKConfig;

/**
 * 게임센터 API 정의 클래스
 * 
 * 
 */
public class ApiDefine {
    private static final String URL_DELIMETER                = "/";
    private static final int    DEFAULT_CONNECTION_TIME_OUT  = 3000;
    private static final int    DEFAULT_SOCKET_TIME_OUT      = 3000;
    private static final String DEFAULT_ENCODING_TYPE        = "utf-8";

    private static String       API_SUFFIX                   = "NMobileGame";

    protected String            uri;
    protected String            encoding;
    protected ApiContentType    contentType;
    protected ApiHttpMethod     method;
    protected boolean           needOAuthSigning             = false;

    protected int               connectionTimeout;
    protected int               socketTimeout;

    /**
     * Leaves encoding unset and both timeouts at zero, so the getters return their defaults until
     * setTimeout is called.
     */
    public static ApiDefine get(String uri, ApiContentType contentType, ApiHttpMethod method) {
        ApiDefine apiDefine = new ApiDefine();
        apiDefine.uri = uri;
        apiDefine.contentType = contentType;
        apiDefine.method = method;
        return apiDefine;
    }

    /**
     * Protected, so only same-package code or subclasses can set timeouts. Returns this for
     * chaining.
     */
    protected ApiDefine setTimeout(int connectionTimeout, int socketTimeout) {
        this.connectionTimeout = connectionTimeout;
        this.socketTimeout = socketTimeout;
        return this;
    }

    public ApiDefine setNeedOAuthSigning(boolean needOAuthSigning) {
        this.needOAuthSigning = needOAuthSigning;
        return this;
    }

    public boolean isNeedOAuthSigning() {
        return needOAuthSigning;
    }

    public ApiHttpMethod getMethod() {
        return method;
    }

    public String getUrl() {
        // Reads the key token on every call, so AuthManager's key token must be available before
        // getUrl is used.
        String apiGWCpName = AuthManager.getKeyToken().getSecurityValue().getApiGWCpName();
        String apiHost = SDKConfig.getInstance().getApiHost();

        // Example: host h, gateway name g and uri /checkStatus.json give
        // h/g/NMobileGame/checkStatus.json. String.valueOf turns a null host into the text null.
        return new StringBuilder(String.valueOf(apiHost)).append(URL_DELIMETER).append(apiGWCpName).append(URL_DELIMETER).append(API_SUFFIX).append(uri).toString();
    }

    public ApiContentType getContentType() {
        return contentType;
    }

    public String getEncoding() {
        return TextUtils.isEmpty(encoding) ? DEFAULT_ENCODING_TYPE : encoding;
    }

    public int getConnectionTimeout() {
        // Zero or negative means unset: a value of 0 returns 3000, and a value of 5000 returns
        // 5000.
        return (connectionTimeout > 0) ? connectionTimeout : DEFAULT_CONNECTION_TIME_OUT;
    }

    public int getSocketTimeout() {
        return (socketTimeout > 0) ? socketTimeout : DEFAULT_SOCKET_TIME_OUT;
    }
}
