// Stand-in for the game's push server (push.service.example). GcmReg.php keeps a device's push id;
// GcmSendMsg.php / ApnSendMsg.php and their Group forms (push ids joined by commas) count the
// messages sent. An Android message to a push id that was never registered is refused with
// "NotRegistered", as GCM does. StandInServer.received() records every request.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

class PushService implements StandInServer.Service {

	private final Set<String> mDevices = new HashSet<String>();

	public synchronized void serve(HttpExchange exchange, String path, byte[] body) throws IOException {
		Map<String, String> fields = StandInServer.fields(new String(body, "UTF-8"));
		String pushIds = fields.get("PushID");
		if (pushIds == null || pushIds.length() == 0) {
			StandInServer.reply(exchange, 400, "text/plain", "PushID missing");
			return;
		}
		if (path.equals("/push/GcmReg.php")) {
			mDevices.add(pushIds);
			StandInServer.reply(exchange, 200, "text/plain", "OK");
			return;
		}
		boolean android = path.equals("/push/public/GcmSendMsg.php") || path.equals("/push/public/GcmSendMsgGroup.php");
		boolean group = path.endsWith("Group.php");
		if (!android && !path.equals("/push/public/ApnSendMsg.php") && !path.equals("/push/public/ApnSendMsgGroup.php")) {
			StandInServer.reply(exchange, 404, "text/plain", "no page " + path);
			return;
		}
		int sent = 0;
		StringBuilder refused = new StringBuilder();
		for (String pushId : group ? pushIds.split(",") : new String[] { pushIds }) {
			if (android && !mDevices.contains(pushId)) {
				refused.append(" NotRegistered:").append(pushId);
				continue;
			}
			sent++;
		}
		StandInServer.reply(exchange, 200, "text/plain", "sent " + sent + refused);
	}
}
