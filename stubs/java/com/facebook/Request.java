// Stand-in for the Facebook SDK 3.x Graph request (see Session). It answers the two requests the
// game makes from the local account of /accounts.json: FQL on the user table (the user, me(), or
// the user's friends) and a post to the user's feed, which needs the publish_actions permission.
package com.facebook;

import android.os.Bundle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.sdk.Accounts;

public class Request {
	private static final Pattern FQL = Pattern.compile("(?i)\\s*SELECT\\s+(.+?)\\s+FROM\\s+user\\s+WHERE\\s+(.+?)\\s*");
	private static final Pattern ME = Pattern.compile("(?i)uid\\s*=\\s*me\\(\\)");
	private static final Pattern FRIENDS = Pattern.compile(
			"(?i)uid\\s+IN\\s*\\(\\s*SELECT\\s+uid2\\s+FROM\\s+friend\\s+WHERE\\s+uid1\\s*=\\s*me\\(\\)\\s*\\)");
	private static int sPostCount = 0;

	private final Session mSession;
	private final String mGraphPath;
	private final Bundle mParameters;
	private final HttpMethod mHttpMethod;
	final Callback mCallback;

	public interface Callback {
		void onCompleted(Response response);
	}

	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		mSession = session;
		mGraphPath = graphPath.startsWith("/") ? graphPath.substring(1) : graphPath;
		mParameters = parameters == null ? new Bundle() : parameters;
		mHttpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		mCallback = callback;
	}

	public static RequestAsyncTask executeBatchAsync(Request... requests) {
		return new RequestAsyncTask(requests).execute();
	}

	/** The Graph API's answer to this request. */
	Response execute() {
		if (mSession == null || !mSession.isOpened()) {
			return new Response(new FacebookRequestError("An open Session must be provided"));
		}
		try {
			if (mGraphPath.equals("fql") && mHttpMethod == HttpMethod.GET) {
				return fql(mParameters.getString("q"));
			}
			if (mGraphPath.equals("me/feed") && mHttpMethod == HttpMethod.POST) {
				if (!mSession.getPermissions().contains("publish_actions")) {
					return new Response(new FacebookRequestError("(#200) The user hasn't authorized the application to perform this action"));
				}
				String uid = Accounts.of("facebook").getJSONObject("me").getString("uid");
				return new Response(new JSONObject().put("id", uid + "_" + (++sPostCount)));
			}
		} catch (JSONException e) {
			return new Response(new FacebookRequestError(e.getMessage()));
		}
		return new Response(new FacebookRequestError("Unknown path components: /" + mGraphPath));
	}

	private static Response fql(String query) throws JSONException {
		Matcher select = FQL.matcher(query == null ? "" : query);
		if (!select.matches()) {
			return new Response(new FacebookRequestError("(#601) Parser error: " + query));
		}
		JSONObject account = Accounts.of("facebook");
		JSONArray users;
		if (ME.matcher(select.group(2)).matches()) {
			users = new JSONArray().put(account.getJSONObject("me"));
		} else if (FRIENDS.matcher(select.group(2)).matches()) {
			users = account.optJSONArray("friends") == null ? new JSONArray() : account.getJSONArray("friends");
		} else {
			return new Response(new FacebookRequestError("(#604) Unsupported condition: " + select.group(2)));
		}
		JSONArray rows = new JSONArray();
		for (int i = 0; i < users.length(); i++) {
			JSONObject row = new JSONObject();
			for (String column : select.group(1).split(",")) {
				row.put(column.trim(), users.getJSONObject(i).get(column.trim()));
			}
			rows.put(row);
		}
		return new Response(new JSONObject().put("data", rows));
	}
}
