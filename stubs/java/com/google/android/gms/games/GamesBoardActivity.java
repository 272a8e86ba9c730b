// Stand-in for Google Play games' leaderboard and achievement screens (see Games): it lists the
// leaderboards with the player's scores, or the achievements with their progress, and closes with
// the back key.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.Iterator;

import standin.sdk.Accounts;

public class GamesBoardActivity extends Activity {
	private static final String EXTRA_KIND = "kind";
	private static final String EXTRA_ID = "id";

	/** The screen of "leaderboards" or "achievements"; id shows only that entry when given. */
	public static Intent intent(Context context, String kind, String id) {
		return new Intent(context, GamesBoardActivity.class).putExtra(EXTRA_KIND, kind).putExtra(EXTRA_ID, id);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String kind = getIntent().getStringExtra(EXTRA_KIND);
		String only = getIntent().getStringExtra(EXTRA_ID);
		JSONObject entries = Accounts.of("google").optJSONObject(kind);
		StringBuilder text = new StringBuilder(kind.equals("achievements") ? "Achievements\n" : "Leaderboards\n");
		for (Iterator<String> ids = entries == null ? null : entries.keys(); ids != null && ids.hasNext();) {
			String id = ids.next();
			if (only == null || only.equals(id)) {
				JSONObject entry = entries.optJSONObject(id);
				text.append(entry.optString("name")).append(": ");
				text.append(kind.equals("achievements") ? (entry.optBoolean("unlocked") ? "unlocked"
						: entry.optInt("current_steps") + "/" + entry.optInt("total_steps"))
						: entry.optLong("all_time") + " (this week " + entry.optLong("weekly") + ", today " + entry.optLong("daily") + ")");
				text.append('\n');
			}
		}
		TextView view = new TextView(this);
		view.setText(text);
		setContentView(view);
	}
}
