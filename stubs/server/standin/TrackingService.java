// Stand-in for a tracking server that takes posted events at one path and answers "OK": the
// game's install tracking (tracking.example:8888/d.aspx) and the JumpTap conversion address
// (sa.jumptap.com/a/conversion). What they receive is kept by StandInServer.received().
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;

class TrackingService implements StandInServer.Service {
	private final String mPath;

	TrackingService(String path) {
		mPath = path;
	}

	public void serve(HttpExchange exchange, String path, byte[] body) throws IOException {
		if (path.equals(mPath) && exchange.getRequestMethod().equals("POST")) {
			StandInServer.reply(exchange, 200, "text/plain", "OK");
		} else {
			StandInServer.reply(exchange, 404, "text/plain", "no page " + path);
		}
	}
}
