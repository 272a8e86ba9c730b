// Stand-in for Google Play games, whose service cannot be had here. The signed-in player, the
// leaderboards with the player's scores and the achievements come from /accounts.json (section
// "google"); submitted scores, unlocks and increments change that data for the rest of the run.
// The leaderboard and achievement screens are GamesBoardActivity. Status codes: 0 success,
// 4 signed out, 8 unknown id, 3002 achievement not incremental, 3003 achievement already unlocked.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;

import org.json.JSONObject;

import standin.sdk.Accounts;
import standin.sdk.SignInActivity;

public final class Games {
	public static final Players Players = new Players();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final Achievements Achievements = new Achievements();

	private Games() {
	}

	public static void signOut(GoogleApiClient client) {
		SignInActivity.signOut(client.getContext(), GoogleApiClient.SIGN_IN_SERVICE);
		client.disconnect();
	}

	/** The entry of a leaderboard or achievement ("leaderboards" or "achievements"), null if unknown. */
	public static JSONObject entry(String kind, String id) {
		JSONObject entries = Accounts.of("google").optJSONObject(kind);
		return entries == null || id == null ? null : entries.optJSONObject(id);
	}

	/** The status of a call on an entry: 4 when signed out, 8 when the entry is unknown, else status. */
	public static Status status(GoogleApiClient client, JSONObject entry, int status) {
		return new Status(!client.isConnected() ? 4 : entry == null ? 8 : status);
	}
}
