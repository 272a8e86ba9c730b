// Stand-in for Google Play games' leaderboard variant (see Leaderboards): the player's score in one
// time span.
package com.google.android.gms.games.leaderboard;

public class LeaderboardVariant {
	private final long mRawPlayerScore;

	LeaderboardVariant(long rawPlayerScore) {
		mRawPlayerScore = rawPlayerScore;
	}

	public long getRawPlayerScore() {
		return mRawPlayerScore;
	}
}
