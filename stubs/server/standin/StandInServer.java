// Stand-in for the game's own servers, run on this machine (stubs/hosts maps their host names to
// 127.0.0.1). One HTTP server on port 80 and one on 8888; each request goes to the service
// registered for its Host, and is recorded as one line "METHOD host/path?query body".
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class StandInServer {

	/** One of the game's servers: answers a request whose body is already read. */
	public interface Service {
		void serve(HttpExchange exchange, String path, byte[] body) throws IOException;
	}

	private static final Map<String, Service> sServices = new HashMap<String, Service>();
	private static final List<String> sReceived = new ArrayList<String>();
	private static boolean sStarted = false;

	/** Starts the servers once; later calls do nothing. */
	public static synchronized void start() throws IOException {
		if (sStarted) {
			return;
		}
		register("apis.example", new GameCentreApi());
		AdTrackerApi adTracker = new AdTrackerApi();
		register("api.tracker.example", adTracker);
		register("staging.tracker.example", adTracker);
		register("live.adbrix.igaworks.com", adTracker);
		register("push.service.example", new PushService());
		register("invite.example", new InviteService());
		register("public.tracking.example", new PublicTrackingService());
		register("tracking.example", new TrackingService("/d.aspx"));
		register("sa.jumptap.com", new TrackingService("/a/conversion"));
		register("profile.example", new PictureService());
		InetAddress local = InetAddress.getByName("127.0.0.1");
		for (int port : new int[] { 80, 8888 }) {
			HttpServer server = HttpServer.create(new InetSocketAddress(local, port), 50);
			server.createContext("/", new Dispatcher());
			server.setExecutor(Executors.newCachedThreadPool());
			server.start();
		}
		AddressBookServer.listen(local);
		sStarted = true;
	}

	static void register(String host, Service service) {
		sServices.put(host, service);
	}

	/** Every request received so far, one line each: "METHOD host/path?query body". */
	public static List<String> received() {
		synchronized (sReceived) {
			return new ArrayList<String>(sReceived);
		}
	}

	private static class Dispatcher implements HttpHandler {
		public void handle(HttpExchange exchange) throws IOException {
			try {
				String host = exchange.getRequestHeaders().getFirst("Host");
				host = host == null ? "" : host.replaceFirst(":\\d+$", "");
				String path = exchange.getRequestURI().getRawPath();
				String query = exchange.getRequestURI().getRawQuery();
				byte[] body = readAll(exchange.getRequestBody());
				synchronized (sReceived) {
					sReceived.add(exchange.getRequestMethod() + " " + host + path
							+ (query == null ? "" : "?" + query) + " " + new String(body, "UTF-8"));
				}
				Service service = sServices.get(host);
				if (service == null) {
					reply(exchange, 404, "text/plain", "no service for " + host);
				} else {
					service.serve(exchange, path, body);
				}
			} catch (RuntimeException e) {
				reply(exchange, 500, "text/plain", String.valueOf(e));
			} finally {
				exchange.close();
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	static void reply(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		reply(exchange, status, contentType, body.getBytes("UTF-8"));
	}

	static void reply(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** The fields of a query string or a form body ("a=1&b=2"), decoded as UTF-8. */
	static Map<String, String> fields(String encoded) throws IOException {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		if (encoded == null) {
			return fields;
		}
		for (String pair : encoded.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return fields;
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("stand-in servers on 127.0.0.1:80 and :8888 for " + sServices.keySet());
	}
}
