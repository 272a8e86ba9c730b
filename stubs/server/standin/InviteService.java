// Stand-in for the game's invite server (invite.example/public/): the invite notice page, and for
// each game the friends each sender has invited. DataIn.asp stores the receivers a sender
// invites and answers how many the sender has invited in all; DataView.asp answers those already
// invited; DataInvite.asp who first invited a receiver. Seed: in game "meldarex" sender 100001 has
// already invited 100004.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

class InviteService implements StandInServer.Service {
	/** "game sender" to the receivers invited, in order. */
	private final Map<String, LinkedHashSet<String>> mInvites = new LinkedHashMap<String, LinkedHashSet<String>>();

	InviteService() {
		invited("meldarex", "100001").add("100004");
	}

	public synchronized void serve(HttpExchange exchange, String path, byte[] body) throws IOException {
		Map<String, String> query = StandInServer.fields(exchange.getRequestURI().getRawQuery());
		String game = query.get("gameid");
		if (path.equals("/public/view.asp")) {
			StandInServer.reply(exchange, 200, "text/html; charset=utf-8", "<html><body><h3>Invite your friends to "
					+ game + "</h3><p>You have invited " + query.get("cnt") + " friends.</p></body></html>");
		} else if (path.equals("/public/DataView.asp")) {
			json(exchange, "receiveid", join(invited(game, query.get("sendid"))));
		} else if (path.equals("/public/DataIn.asp")) {
			LinkedHashSet<String> invited = invited(game, query.get("sendid"));
			for (String receiver : String.valueOf(query.get("receiveid")).split(",")) {
				if (receiver.length() > 0) {
					invited.add(receiver);
				}
			}
			json(exchange, "result", String.valueOf(invited.size()));
		} else if (path.equals("/public/DataInvite.asp")) {
			String sender = "";
			for (Map.Entry<String, LinkedHashSet<String>> invites : mInvites.entrySet()) {
				if (sender.length() == 0 && invites.getKey().startsWith(game + " ")
						&& invites.getValue().contains(query.get("receiveID"))) {
					sender = invites.getKey().substring(game.length() + 1);
				}
			}
			json(exchange, "sendid", sender);
		} else {
			StandInServer.reply(exchange, 404, "text/plain", "no page " + path);
		}
	}

	private LinkedHashSet<String> invited(String game, String sender) {
		if (!mInvites.containsKey(game + " " + sender)) {
			mInvites.put(game + " " + sender, new LinkedHashSet<String>());
		}
		return mInvites.get(game + " " + sender);
	}

	private static String join(Iterable<String> ids) {
		StringBuilder joined = new StringBuilder();
		for (String id : ids) {
			joined.append(joined.length() > 0 ? "," : "").append(id);
		}
		return joined.toString();
	}

	static void json(HttpExchange exchange, String name, String value) throws IOException {
		StandInServer.reply(exchange, 200, "application/json", "{\"" + name + "\":" + org.json.JSONObject.quote(value) + "}");
	}
}
