// Stand-in for the game centre's API server (the SDK's API host): /{game}/NMobileGame/{api}.json
// for each game (the key's gateway CP name), and the uploaded images under /images/. Every game
// starts from the seed of /accounts.json ("naver": the local account, its friends and other
// members) and keeps its own members and friendships in memory. The caller is the member whose
// Naver account id begins the OAuth access token; a request without a known token gets an
// {"error_code"} body. Other answers come in the envelope {"code":"0"|error,"message","result"}.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.sdk.Accounts;

class GameCentreApi implements StandInServer.Service {
	private static final Pattern API_PATH = Pattern.compile("/([^/]+)/NMobileGame/(\\w+)\\.json");
	private static final Pattern OAUTH_TOKEN = Pattern.compile("oauth_token=\"([^\"]*)\"");

	private final Map<String, Map<Integer, Member>> games = new HashMap<String, Map<Integer, Member>>();
	private final Map<String, byte[]> images = new HashMap<String, byte[]>();

	private static class Member {
		String accountId;
		int memberNo;
		String nickname;
		String imageUrl;
		String inviteCode;
		String hasProfileYN;
		final Set<Integer> friends = new LinkedHashSet<Integer>();

		JSONObject profile(boolean own) throws JSONException {
			JSONObject profile = new JSONObject().put("memberNo", memberNo).put("nickname", nickname)
					.put("imageUrl", imageUrl);
			return own ? profile.put("inviteCode", inviteCode).put("hasProfileYN", hasProfileYN) : profile;
		}
	}

	public synchronized void serve(HttpExchange exchange, String path, byte[] body) throws IOException {
		try {
			if (path.startsWith("/images/") && images.containsKey(path)) {
				byte[] image = images.get(path);
				StandInServer.reply(exchange, 200,
						URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(image)), image);
				return;
			}
			Matcher api = API_PATH.matcher(path);
			if (!api.matches()) {
				fail(exchange, 404, "1000", "no such api: " + path);
				return;
			}
			Map<Integer, Member> members = game(api.group(1));
			Member me = caller(exchange, members);
			if (me == null) {
				String reply = new JSONObject().put("error_code", "401").put("message", "invalid access token").toString();
				StandInServer.reply(exchange, 401, "application/json", reply);
				return;
			}
			String query = exchange.getRequestURI().getRawQuery();
			JSONObject request = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, "UTF-8"));
			answer(exchange, api.group(2), members, me, query, request);
		} catch (JSONException e) {
			fail(exchange, 400, "1001", "bad request: " + e.getMessage());
		}
	}

	private void answer(HttpExchange exchange, String name, Map<Integer, Member> members, Member me, String query,
			JSONObject request) throws IOException, JSONException {
		if (name.equals("checkStatus")) {
			ok(exchange, new JSONObject().put("authorization", "OK"));
		} else if (name.equals("getProfiles")) {
			JSONArray profiles = new JSONArray();
			List<String> memberNos = memberNos(query);
			if (memberNos.isEmpty()) {
				profiles.put(me.profile(true));
			}
			for (String memberNo : memberNos) {
				Member member = members.get(Integer.valueOf(memberNo));
				if (member != null) {
					profiles.put(member.profile(member == me));
				}
			}
			ok(exchange, profiles);
		} else if (name.equals("getFriendList")) {
			JSONArray friends = new JSONArray();
			for (int friendNo : me.friends) {
				friends.put(members.get(friendNo).profile(false));
			}
			ok(exchange, new JSONObject().put("friendList", friends));
		} else if (name.equals("deleteFriend")) {
			int friendNo = Integer.parseInt(request.getString("friendNo"));
			if (!me.friends.remove(friendNo)) {
				fail(exchange, 200, "2001", "not a friend: " + friendNo);
				return;
			}
			members.get(friendNo).friends.remove(me.memberNo);
			ok(exchange, new JSONObject().put("friendNo", friendNo));
		} else if (name.equals("getInviteMessage")) {
			String urlScheme = request.getString("urlscheme");
			ok(exchange, new JSONObject().put("inviteCode", me.inviteCode)
					.put("inviteMessage", me.nickname + "님이 게임에 초대했습니다. 초대 코드: " + me.inviteCode)
					.put("inviteUrl", urlScheme + (urlScheme.contains("?") ? "&" : "?") + "inviteCode=" + me.inviteCode));
		} else if (name.equals("acceptInvite")) {
			Member inviter = null;
			for (Member member : members.values()) {
				if (member != me && member.inviteCode.equals(request.optString("inviteCode"))) {
					inviter = member;
				}
			}
			if (inviter == null || me.friends.contains(inviter.memberNo)) {
				fail(exchange, 200, "3001", "invalid invite code: " + request.optString("inviteCode"));
				return;
			}
			me.friends.add(inviter.memberNo);
			inviter.friends.add(me.memberNo);
			ok(exchange, inviter.profile(false));
		} else if (name.equals("unregisterAccount")) {
			members.remove(me.memberNo);
			for (Member member : members.values()) {
				member.friends.remove(me.memberNo);
			}
			ok(exchange, new JSONObject().put("memberNo", me.memberNo));
		} else if (name.equals("uploadProfileImage")) {
			byte[] image = android.util.Base64.decode(request.getString("file"), android.util.Base64.DEFAULT);
			String imagePath = "/images/" + me.memberNo + "-" + (images.size() + 1);
			images.put(imagePath, image);
			ok(exchange, new JSONObject().put("url", "http://" + exchange.getRequestHeaders().getFirst("Host") + imagePath));
		} else {
			fail(exchange, 404, "1000", "no such api: " + name);
		}
	}

	/** The game's members, seeded from /accounts.json on its first request. */
	private Map<Integer, Member> game(String name) throws JSONException {
		Map<Integer, Member> members = games.get(name);
		if (members == null) {
			members = new LinkedHashMap<Integer, Member>();
			JSONObject account = Accounts.of("naver");
			Member local = member(members, account);
			local.accountId = account.getString("id");
			JSONArray friends = account.getJSONArray("friends");
			for (int i = 0; i < friends.length(); i++) {
				Member friend = member(members, friends.getJSONObject(i));
				friend.friends.add(local.memberNo);
				local.friends.add(friend.memberNo);
			}
			JSONArray others = account.getJSONArray("otherMembers");
			for (int i = 0; i < others.length(); i++) {
				member(members, others.getJSONObject(i));
			}
			games.put(name, members);
		}
		return members;
	}

	private static Member member(Map<Integer, Member> members, JSONObject seed) throws JSONException {
		Member member = new Member();
		member.memberNo = seed.getInt("memberNo");
		member.nickname = seed.getString("nickname");
		member.imageUrl = seed.getString("imageUrl");
		member.inviteCode = seed.getString("inviteCode");
		member.hasProfileYN = seed.optString("hasProfileYN", "Y");
		members.put(member.memberNo, member);
		return member;
	}

	/** The member whose account id begins the request's OAuth access token ("<id>.<random>"). */
	private static Member caller(HttpExchange exchange, Map<Integer, Member> members) throws IOException {
		String authorization = exchange.getRequestHeaders().getFirst("Authorization");
		Matcher token = OAUTH_TOKEN.matcher(authorization == null ? "" : authorization);
		if (!token.find()) {
			return null;
		}
		String accountId = URLDecoder.decode(token.group(1), "UTF-8").split("\\.")[0];
		for (Member member : members.values()) {
			if (accountId.equals(member.accountId)) {
				return member;
			}
		}
		return null;
	}

	private static List<String> memberNos(String query) throws IOException {
		List<String> memberNos = new ArrayList<String>();
		for (String pair : query == null ? new String[0] : query.split("&")) {
			if (pair.startsWith("memberNo=")) {
				memberNos.add(URLDecoder.decode(pair.substring("memberNo=".length()), "UTF-8"));
			}
		}
		return memberNos;
	}

	private static void ok(HttpExchange exchange, Object result) throws IOException, JSONException {
		String reply = new JSONObject().put("code", "0").put("message", "success").put("result", result).toString();
		StandInServer.reply(exchange, 200, "application/json", reply);
	}

	private static void fail(HttpExchange exchange, int status, String code, String message) throws IOException {
		try {
			String reply = new JSONObject().put("code", code).put("message", message).toString();
			StandInServer.reply(exchange, status, "application/json", reply);
		} catch (JSONException e) {
			throw new IOException(e);
		}
	}
}
