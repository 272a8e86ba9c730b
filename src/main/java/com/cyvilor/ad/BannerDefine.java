package com.cyvilor.ad;

public class BannerDefine 
{
	final static String PrimaryBannerURL = "http://banner.example:8888/pb.aspx";
	final static String RollingBannerURL = "http://banner.example:8888/r.aspx";
	final static String FinishBannerURL = "http://banner.example:8888/e.aspx";
	
	final static String MethodType			= "POST";
	final static String BannerVersion 		= "1.2.0";
	
	static String ApplicationID 			= ""; 
	static String GameVersion				= "01";
	static String UniqueDeviceID			= "UUID";
	static String Platform					= "0404";
	static String CountryCode				= "kr";
		
	static boolean bNoShowToday				= false;
}
