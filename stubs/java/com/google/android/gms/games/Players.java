// Stand-in for Google Play games' players API (see Games): the signed-in player.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

import org.json.JSONObject;

import standin.sdk.Accounts;

public class Players {
	public Player getCurrentPlayer(GoogleApiClient client) {
		JSONObject player = Accounts.of("google").optJSONObject("player");
		return client.isConnected() && player != null ? new Player(player.optString("id"), player.optString("name")) : null;
	}
}
