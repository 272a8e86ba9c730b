package com.telsalin.login.channel;

/**
 * Band list info container class
 * 
 * 
 */
public class BandListInfo
{
	/**
	 * get band key
	 * 
	 * @return band key
	 */
	public String GetBandKey()
	{
		return band_key;
	}

	/**
	 * get band name
	 * 
	 * @return band name
	 */
	public String GetBandName()
	{
		return name;
	}

	/**
	 * is guild band?
	 * 
	 * @return yes : no
	 */
	public boolean IsGuildBand()
	{
		return is_guild_band;
	}

	/**
	 * is school band?
	 * 
	 * @return yes : no
	 */
	public boolean IsSchoolBand()
	{
		return is_school_band;
	}

	/**
	 * get band member
	 * 
	 * @return band members
	 */
	public BandUserInfo[] GetBandMemebers()
	{
		return members;
	}

	/**
	 * get cover image url
	 * 
	 * @return band cover image url
	 */
	public String GetCoverImageUrl()
	{
		return cover_image_url;
	}

	/**
	 * Package-private: instances are built only inside this package. The members array is stored
	 * as given and returned by GetBandMemebers without copying, so callers share it.
	 */
	BandListInfo(String band_key, String name, BandUserInfo[] members, boolean is_guild_band, boolean is_school_band, String cover_image_url)
	{
		this.band_key = band_key;
		this.name = name;
		this.members = members;
		this.is_guild_band = is_guild_band;
		this.is_school_band = is_school_band;
		this.cover_image_url = cover_image_url;
	}

	// BAND
	private String band_key;
	private String name;
	private BandUserInfo[] members;
	private boolean is_guild_band;
	private boolean is_school_band;
	private String cover_image_url;

	@Override
	public String toString()
	{
		// members is left out of the string, so it stays one line whatever the band size.
		return "band_key=" + band_key + ", name=" + name + ", is_guild_band=" + is_guild_band + ", is_school_band=" + is_school_band + ", cover_image_url=" + cover_image_url;
	}
}
