/*
 * Holds one user's id, nickname, image URL and message-blocked flag. The package-private
 * constructor sets all four and there are no setters, so values stay fixed after creation.
 */
package com.telsalin.login.channel;

public class KakaoUserInfo
{
    // Attributes
    private String userId;
    private String nickname;
    private String imageUrl;
    private boolean isMsgBlocked;
    
    // Getters
    public String GetUserId()   { return userId; }
    public String GetNickName()    { return nickname; }
    public String GetImageUrl() { return imageUrl;  }
    public boolean IsMsgBlocked() { return isMsgBlocked; }
    
    // Constructor
    KakaoUserInfo(String userId, String nickname, String imageUrl, boolean isMsgBlocked)
    {
        this.userId         = userId;
        this.nickname       = nickname;
        this.imageUrl       = imageUrl;
        this.isMsgBlocked   = isMsgBlocked;
    }
    
    // Debug
    public String toString()
    {
        // Debug text showing all four fields, with null values printed as "null".
        return "userId=" + userId + ", nickname=" + nickname + ", imageUrl=" + imageUrl + ", isMsgBlocked=" + isMsgBlocked;
    }
}
