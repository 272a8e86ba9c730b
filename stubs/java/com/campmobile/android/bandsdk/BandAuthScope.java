// Stand-in for the Band SDK's permission scopes (see BandManager).
package com.campmobile.android.bandsdk;

public enum BandAuthScope {
	READ_MY_PROFILE, READ_BAND_AND_USERS_LIST, WRITE_POST, SEND_CHAT, GUILD_BAND
}
