// Stand-in for Google Play games' buffer of leaderboards (see Leaderboards).
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardBuffer {
	private List<Leaderboard> mLeaderboards;

	LeaderboardBuffer(List<Leaderboard> leaderboards) {
		mLeaderboards = leaderboards;
	}

	public int getCount() {
		return mLeaderboards.size();
	}

	public Leaderboard get(int position) {
		return mLeaderboards.get(position);
	}

	public void close() {
		mLeaderboards = new ArrayList<Leaderboard>();
	}
}
