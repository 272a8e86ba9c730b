/*
 * Names the two actions a get-profile web-to-app request can carry, each with a description.
 * isEqual matches an action name exactly against a constant's name and returns false for a null or
 * empty name.
 */
package com.nhn.mgc.sdk.common.webview.web2app.action;

import android.text.TextUtils;

public enum GetProfileUrlSchemeAction {
    AFTER_SET_PROFILE("setProfile", "프로필 설정 후 프로필 조회"), ALREADY_HAS_PROFILE("hasProfile", "기존 프로필 존재 시 프로필 조회");

    String name;
    String desc;

    GetProfileUrlSchemeAction(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public static boolean isEqual(GetProfileUrlSchemeAction getProfileUrlSchemeAction, String actionName) {
        return !TextUtils.isEmpty(actionName) && TextUtils.equals(getProfileUrlSchemeAction.getName(), actionName);
    }
}
