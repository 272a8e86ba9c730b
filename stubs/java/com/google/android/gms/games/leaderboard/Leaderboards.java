// Stand-in for Google Play games' leaderboards API (see games.Games). A leaderboard holds the
// player's scores of today, this week and all time; a submitted score raises each that it beats.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesBoardActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;

public class Leaderboards {
	private static final String[] SPANS = { "daily", "weekly", "all_time" };

	public interface SubmitScoreResult extends Result {
	}

	public interface LeaderboardMetadataResult extends Result {
		LeaderboardBuffer getLeaderboards();
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
		JSONObject leaderboard = Games.entry("leaderboards", leaderboardId);
		final Status status = Games.status(client, leaderboard, 0);
		if (status.getStatusCode() == 0) {
			try {
				for (String span : SPANS) {
					leaderboard.put(span, Math.max(score, leaderboard.optLong(span)));
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return new PendingResult<SubmitScoreResult>(new SubmitScoreResult() {
			public Status getStatus() {
				return status;
			}
		});
	}

	public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
		return GamesBoardActivity.intent(client.getContext(), "leaderboards", null);
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return GamesBoardActivity.intent(client.getContext(), "leaderboards", leaderboardId);
	}

	public PendingResult<LeaderboardMetadataResult> loadLeaderboardMetadata(GoogleApiClient client, String leaderboardId,
			boolean forceReload) {
		JSONObject leaderboard = Games.entry("leaderboards", leaderboardId);
		final Status status = Games.status(client, leaderboard, 0);
		ArrayList<LeaderboardVariant> variants = new ArrayList<LeaderboardVariant>();
		for (int i = 0; status.getStatusCode() == 0 && i < SPANS.length; i++) {
			variants.add(new LeaderboardVariant(leaderboard.optLong(SPANS[i])));
		}
		final LeaderboardBuffer buffer = new LeaderboardBuffer(status.getStatusCode() == 0
				? Collections.singletonList(new Leaderboard(variants)) : Collections.<Leaderboard>emptyList());
		return new PendingResult<LeaderboardMetadataResult>(new LeaderboardMetadataResult() {
			public Status getStatus() {
				return status;
			}

			public LeaderboardBuffer getLeaderboards() {
				return buffer;
			}
		});
	}
}
