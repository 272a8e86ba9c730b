/*
 * Produces OAuth-signed Authorization headers for a URL. It builds a throwaway GET request, signs
 * it with the consumer held by AuthManager, then appends a realm parameter carrying the URL when
 * the signer left none. getOAuthHeaderMap copies only the Authorization headers into a new map,
 * and getWebViewHeaderMap adds an sdkInfo entry on top of that map. Signing errors other than
 * AuthException are wrapped as SIGNING_FAIL.
 */
package com.nhn.mgc.sdk.common.util;

import com.nhn.mgc.sdk.auth.AuthManager;
import com.nhn.mgc.sdk.common.exception.auth.AuthErrorType;
import com.nhn.mgc.sdk.common.exception.auth.AuthException;
import com.nhn.mgc.sdk.common.info.SDKInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

public class OAuthUtils {

    private static final String OAUTH_HEADER_KEY = "Authorization";

    public static Map<String, String> getOAuthHeaderMap(String url) throws AuthException {
        Map<String, String> headerMap = new HashMap<String, String>();
        HttpRequestBase httpRequestBase = new HttpGet(url);
        doOAuthSigning(httpRequestBase, url);

        for (Header header : httpRequestBase.getHeaders(OAUTH_HEADER_KEY)) {
            headerMap.put(header.getName(), header.getValue());
        }
        return headerMap;
    }

    public static Map<String, String> getWebViewHeaderMap(String url) throws AuthException {
        Map<String, String> webViewHeaderMap = getOAuthHeaderMap(url);
        webViewHeaderMap.put("sdkInfo", SDKInfo.getSDKInfoHeader());
        return webViewHeaderMap;

    }

    public static void doOAuthSigning(HttpRequestBase httpRequestBase, String url) throws AuthException {
        try {
            AuthManager.getOAuthConsumer().sign(httpRequestBase);

            insertRealm(httpRequestBase, url);
        } catch (AuthException e) {
            throw e;
        } catch (Exception e) {
            throw new AuthException(AuthErrorType.SIGNING_FAIL, "unknow error oauth signing.", e);
        }
    }

    private static void insertRealm(HttpRequestBase httpRequest, String url) {
        Header[] requetHeaders = httpRequest.getAllHeaders();
        // Stays empty when the request has no Authorization header, and then nothing is rewritten.
        String headerValue = "";
        for (Header header : requetHeaders) {
            if (OAUTH_HEADER_KEY.equalsIgnoreCase(header.getName())) {
                headerValue = header.getValue();

                // realm 값이 존재하지 않으면 url을 셋
                if (!headerValue.contains("realm=\"")) {
                    headerValue += ", realm=\"" + url + "\"";
                }
            }
        }
        if (headerValue.length() > 0) {
            // setHeader leaves a single Authorization header; if several matched, only the last
            // value seen in the loop survives.
            httpRequest.setHeader(OAUTH_HEADER_KEY, headerValue);
        }
    }
}
