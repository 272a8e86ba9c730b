// Stand-in for the game's public tracking server (public.tracking.example/link/). cert.asp checks
// the posted game and version against the latest version of each game (seed: "meldarex" 1.2.0,
// updated from its store page): "false" for an unknown game, the update URL when the version is
// older, else "true". uv.asp takes a user's login and answers "true".
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

class PublicTrackingService implements StandInServer.Service {
	private final Map<String, String[]> mLatest = new HashMap<String, String[]>();

	PublicTrackingService() {
		mLatest.put("meldarex", new String[] { "1.2.0", "market://details?id=com.meldarex.external" });
	}

	public void serve(HttpExchange exchange, String path, byte[] body) throws IOException {
		Map<String, String> fields = StandInServer.fields(new String(body, "UTF-8"));
		if (path.equals("/link/cert.asp")) {
			String[] latest = mLatest.get(fields.get("gameid"));
			InviteService.json(exchange, "result", latest == null ? "false"
					: older(String.valueOf(fields.get("ver")), latest[0]) ? latest[1] : "true");
		} else if (path.equals("/link/uv.asp")) {
			InviteService.json(exchange, "result", "true");
		} else {
			StandInServer.reply(exchange, 404, "text/plain", "no page " + path);
		}
	}

	/** Whether dotted version a is older than b ("1.10" is newer than "1.9"). */
	static boolean older(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? number(x[i]) : 0) - (i < y.length ? number(y[i]) : 0);
			if (d != 0) {
				return d < 0;
			}
		}
		return false;
	}

	private static int number(String part) {
		return part.matches("\\d+") ? Integer.parseInt(part) : 0;
	}
}
