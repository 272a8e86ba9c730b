/*
 * Holds one band member's user key, nickname, image URL and two flags. The constructor is
 * package-private, so only code in this package creates instances, and there are no setters, so
 * values stay fixed.
 */
package com.telsalin.login.channel;

public class BandUserInfo
{
	private String band_key 		= "";
	private String user_key;
	private String name;
	private String profile_image_url;
	private boolean is_app_member;
	private boolean message_allowed;
	
	public String GetBandKey()
	{
		return band_key;
	}
	
	public String GetUserKey()
	{
		return user_key;
	}
	
	public String GetNickName()
	{
		return name;
	}
	
	public String GetImageUrl()
	{
		return profile_image_url;
	}
	
	public boolean IsAppMember()
	{
		return is_app_member;
	}
	
	public boolean IsMessageAllowed()
	{
		return message_allowed;
	}
	
	/**
	 * Sets every field except band_key, which keeps its initial value.
	 */
	BandUserInfo(String user_Key, String name, String profile_image_url, boolean is_app_member, boolean message_allowed)
	{
		this.user_key 			= user_Key;
		this.name 				= name;
		this.profile_image_url 	= profile_image_url;
		this.is_app_member 		= is_app_member;
		this.message_allowed 	= message_allowed;
	}
	
	@Override
	public String toString()
	{
		// Lists every field except band_key, printing null fields as "null".
		return "user_key=" + user_key + ", name=" + name + ", profile_image_url=" + profile_image_url + ", is_app_member=" + is_app_member + ", message_allowed=" + message_allowed;
	}
}
