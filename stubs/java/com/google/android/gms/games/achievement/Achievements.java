// Stand-in for Google Play games' achievements API (see games.Games). An achievement is unlocked,
// or counts its steps up to total_steps (an incremental one), unlocking when it reaches them.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesBoardActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class Achievements {
	public interface UpdateAchievementResult extends Result {
		String getAchievementId();
	}

	public PendingResult<UpdateAchievementResult> unlockImmediate(GoogleApiClient client, String id) {
		JSONObject achievement = Games.entry("achievements", id);
		return update(id, achievement, Games.status(client, achievement,
				achievement != null && achievement.optBoolean("unlocked") ? 3003 : 0), 0);
	}

	public PendingResult<UpdateAchievementResult> incrementImmediate(GoogleApiClient client, String id, int numSteps) {
		JSONObject achievement = Games.entry("achievements", id);
		return update(id, achievement, Games.status(client, achievement, achievement == null ? 0
				: achievement.optBoolean("unlocked") ? 3003 : achievement.optInt("total_steps") == 0 ? 3002 : 0), numSteps);
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return GamesBoardActivity.intent(client.getContext(), "achievements", null);
	}

	private static PendingResult<UpdateAchievementResult> update(final String id, JSONObject achievement,
			final Status status, int steps) {
		if (status.getStatusCode() == 0) {
			try {
				int total = achievement.optInt("total_steps");
				int current = Math.min(total, achievement.optInt("current_steps") + steps);
				achievement.put("current_steps", current).put("unlocked", current >= total);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
		return new PendingResult<UpdateAchievementResult>(new UpdateAchievementResult() {
			public Status getStatus() {
				return status;
			}

			public String getAchievementId() {
				return id;
			}
		});
	}
}
