/*
 * Holds a member's number, nickname, invite code, image URL and profile flag, all set once by the
 * package-private constructor, and builds from them a single comma-joined string. Empty or null
 * text fields are written as NULL in that string, while toString shows the raw values with labels.
 */
package com.telsalin.login.channel;

public class NaverUserInfo {
    private String memberNo;
    private String nickname;
    private String inviteCode;
    private String imageUrl;
    private boolean hasProfileYN;

    /**
     * Starts as the empty string because makeUnity3dString appends to it rather than assigning it,
     * so the constructor's one call leaves exactly one record here.
     */
    private String unity3d = "";

    NaverUserInfo(String memberNo, String nickname, String inviteCode, String imageUrl, boolean hasProfileYN) {
        this.memberNo = memberNo;
        this.nickname = nickname;
        this.inviteCode = inviteCode;
        this.imageUrl = imageUrl;
        this.hasProfileYN = hasProfileYN;

        // Runs last so that all five fields are assigned before they are read.
        makeUnity3dString();
    }

    public String GetMemberNo() {
        return memberNo;
    }

    public String GetNickName() {
        return nickname;
    }

    public String GetInviteCode() {
        return inviteCode;
    }

    public String GetImageUrl() {
        return imageUrl;
    }

    public boolean HasProfileYN() {
        return hasProfileYN;
    }

    public String GetUnity3d() {
        if(unity3d == null) {
            makeUnity3dString();
        }

        return unity3d;
    }

    /**
     * Appends five values in fixed order, separated by commas: for example memberNo "7", nickname
     * "", inviteCode null, imageUrl "u" and true give "7,NULL,NULL,u,true".
     */
    public void makeUnity3dString() {
        if(memberNo == null || memberNo.length() == 0)    unity3d += "NULL";
        else                                              unity3d += memberNo;
        unity3d += ",";
        if(nickname == null || nickname.length() == 0)    unity3d += "NULL";
        else                                              unity3d += nickname;
        unity3d += ",";
        if(inviteCode == null || inviteCode.length() == 0)unity3d += "NULL";
        else                                              unity3d += inviteCode;
        unity3d += ",";
        if(imageUrl == null || imageUrl.length() == 0)    unity3d += "NULL";
        else                                              unity3d += imageUrl;
        unity3d += ",";
        // String.valueOf writes the flag as "true" or "false", never NULL.
        unity3d += String.valueOf(hasProfileYN);
    }

    public String toString() {
        return "memberNo=" + memberNo + ", nickname=" + nickname + ", inviteCode=" + inviteCode + ", imageUrl="
                + imageUrl + ", hasProfileYN=" + hasProfileYN;
    }

}
