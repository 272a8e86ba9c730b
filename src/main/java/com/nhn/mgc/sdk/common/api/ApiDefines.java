/*
 * Lists the game center APIs, each as an ApiDefine built once when the enum loads. All seven use
 * JSON, 3000 ms connection and socket timeouts, and OAuth signing. They differ only in path and in
 * HTTP method, GET or POST.
 */
package com.nhn.mgc.sdk.common.api;

/**
 * 게임센터 API 정보
 * 
 */
public enum ApiDefines {
    CHECK_STATUS(ApiDefine.get("/checkStatus.json", ApiContentType.JSON, ApiHttpMethod.GET).setTimeout(3000, 3000).setNeedOAuthSigning(true)),
    UNREGISTER_ACCOUNT(ApiDefine.get("/unregisterAccount.json", ApiContentType.JSON, ApiHttpMethod.GET).setTimeout(3000, 3000).setNeedOAuthSigning(true)),
    GET_PROFILE(ApiDefine.get("/getProfiles.json", ApiContentType.JSON, ApiHttpMethod.GET).setTimeout(3000, 3000).setNeedOAuthSigning(true)),
    /**
     * DELETE_FRIEND, INVITE_MESSAGE and ACCEPT_INVITE use POST; the others use GET.
     */
    DELETE_FRIEND(ApiDefine.get("/deleteFriend.json", ApiContentType.JSON, ApiHttpMethod.POST).setTimeout(3000, 3000).setNeedOAuthSigning(true)),
    GET_FRIEND_LIST(ApiDefine.get("/getFriendList.json", ApiContentType.JSON, ApiHttpMethod.GET).setTimeout(3000, 3000).setNeedOAuthSigning(true)),
    INVITE_MESSAGE(ApiDefine.get("/getInviteMessage.json", ApiContentType.JSON, ApiHttpMethod.POST).setTimeout(3000, 3000).setNeedOAuthSigning(true)),
    ACCEPT_INVITE(ApiDefine.get("/acceptInvite.json", ApiContentType.JSON, ApiHttpMethod.POST).setTimeout(3000, 3000).setNeedOAuthSigning(true));
    
    /**
     * Every caller gets this same ApiDefine object, so calling setNeedOAuthSigning on it changes
     * the entry for all users.
     */
    ApiDefine apiDefine;

    ApiDefines(ApiDefine apiDefine) {
        this.apiDefine = apiDefine;
    }

    public ApiDefine getApiDefine() {
        return apiDefine;
    }
}
