/*
 * Holds one user's name, id, picture and app-user flag, and the constructor also builds unity3d, a
 * comma-separated string of the four values.
 */
package com.telsalin.login.channel;

public class FacebookUserInfo
{
	private String unity3d 		= "";
	private String name;
	private String uid;
	private String pic_square;
	private boolean is_app_user;
	
	public String GetName()
	{
		return name;
	}
	
	public String GetUserId()
	{
		return uid;
	}
	
	public String GetPicture()
	{
		return pic_square;
	}
	
	public boolean IsAppUser()
	{
		return is_app_user;
	}
	
	/**
	 * The constructor has already filled unity3d, so this returns that string.
	 */
	public String GetUnity3d()
	{
		if(unity3d == null)
		{
			makeUnity3dString();
		}
		return unity3d;
	}
	
	/**
	 * Appends to unity3d instead of replacing it, and writes NULL for any empty or null text
	 * field. For example, "Ann", null, "p.png", true gives "Ann,NULL,p.png,true".
	 */
	public void makeUnity3dString()
	{
		if(name == null || name.length() == 0)
		{
			unity3d += "NULL";
		}
		else
		{
			unity3d += name;
		}
		unity3d += ",";
		if(uid == null || uid.length() == 0)
		{
			unity3d += "NULL";
		}
		else
		{
			unity3d += uid;
		}
		unity3d += ",";
		if(pic_square == null || pic_square.length() == 0)
		{
			unity3d += "NULL";
		}
		else
		{
			unity3d += pic_square;
		}
		unity3d += ",";
		unity3d += String.valueOf(is_app_user);
	}
	
	FacebookUserInfo(String name, String uid, String pic_square, boolean is_app_user)
	{
		this.name 		= name;
		this.uid 		= uid;
		this.pic_square = pic_square;
		this.is_app_user= is_app_user;
		makeUnity3dString();
	}
	
	public String toString()
	{
		return "name=" + name + ", uid=" + uid + ", pic_square=" + pic_square + ", is_app_user=" + is_app_user;
	}
}
