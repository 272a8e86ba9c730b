/*
 * Holds the string keys under which the OAuth error code, token, token secret and user id are
 * passed as extras.
 */
package com.nhn.android.naverlogin;

/*
 * Description: API로 전달해야 하는 인자값들을 관리하는 class
 */
public class OAuthIntent {
    
    public static final String EXTRA_OAUTH_ERROR_CODE = "oauth_error_code";

    public static final String EXTRA_OAUTH_TOKEN = "oauth_token";

    public static final String EXTRA_OAUTH_TOKEN_SECRET = "oauth_token_secret";
    
    @Deprecated
    public static final String EXTRA_USER_ID = "userid";
}
