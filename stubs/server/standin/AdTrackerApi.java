// Stand-in for the ad tracker's servers: its API (api.tracker.example/v1/...: tracking,
// tracking/SetUserDemographic, conversion/GetReferral, CampaignVer2/GetSchedule,
// CampaignVer2/GetCampaignInfo, Campaign/Complete), the older eventcomplete address
// (staging.tracker.example) and adPOPcorn's Tracking GET (live.adbrix.igaworks.com), and the
// schedule's images under /images/. It decrypts "j" with the app's hash key by the tracker's rule
// (AES-128/CBC, key = IV = the hash key's first 16 bytes, or their MD5 for the conversion requests),
// keeps what each device (puid) sends, and answers from that and from the seed of
// /tracker/seed.json (apps and hash keys, one campaign, the schedule). An unknown app or a "j" that
// does not decrypt gets {"Result":false}.
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AdTrackerApi implements StandInServer.Service {
	private static final List<String> sDecoded = new ArrayList<String>();

	private final JSONObject seed;
	private final JSONObject schedule;
	private final String checkSum;
	private final Map<String, Device> devices = new HashMap<String, Device>();
	private long nextReferralKey = 1;
	private long nextUserNo = 1;

	/** What one device sent and was given. */
	private static class Device {
		final List<JSONObject> activities = new ArrayList<JSONObject>();
		final List<JSONObject> impressions = new ArrayList<JSONObject>();
		final Map<String, String> demographics = new LinkedHashMap<String, String>();
		final Set<Integer> conversions = new LinkedHashSet<Integer>();
		final Set<String> steps = new LinkedHashSet<String>();
		long referralKey = -1;
		long userNo;
	}

	AdTrackerApi() throws IOException {
		try {
			seed = new JSONObject(new String(resource("/tracker/seed.json"), "UTF-8"));
			schedule = seed.getJSONObject("Schedule");
			checkSum = String.format("%040x", new BigInteger(1,
					MessageDigest.getInstance("SHA-1").digest(schedule.toString().getBytes("UTF-8"))));
		} catch (Exception e) {
			throw new IOException("tracker seed unreadable", e);
		}
	}

	/** Each request as it was understood: "path {decrypted j or the form}", oldest first. */
	public static List<String> decoded() {
		synchronized (sDecoded) {
			return new ArrayList<String>(sDecoded);
		}
	}

	public synchronized void serve(HttpExchange exchange, String path, byte[] body) throws IOException {
		try {
			if (path.startsWith("/images/")) {
				byte[] image = path.matches("/images/\\w+\\.png") ? resource("/tracker" + path.substring(7)) : null;
				StandInServer.reply(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
				return;
			}
			Map<String, String> form = StandInServer.fields(new String(body, "UTF-8"));
			JSONObject answer;
			if (path.endsWith("/mediaservice.svc/Tracking")) {
				String query = exchange.getRequestURI().getRawQuery();
				String tracked = new String(Base64.getDecoder().decode(query.substring(query.indexOf("q=") + 2)), "UTF-8");
				log(path, new JSONObject(StandInServer.fields(tracked)));
				answer = new JSONObject().put("Result", true);
			} else if (path.endsWith("/mobileservice.svc/eventcomplete")) {
				answer = eventComplete(decrypt(path, form.get("appkey"), form.get("j"), true));
			} else if (path.equals("/v1/tracking")) {
				answer = track(decrypt(path, form.get("k"), form.get("j"), false));
			} else if (path.equals("/v1/tracking/SetUserDemographic")) {
				answer = demographics(decrypt(path, form.get("k"), form.get("j"), false));
			} else if (path.equals("/v1/conversion/GetReferral")) {
				answer = referral(decrypt(path, form.get("k"), form.get("j"), true));
			} else if (path.equals("/v1/Campaign/Complete")) {
				answer = complete(decrypt(path, form.get("k"), form.get("j"), true));
			} else if (path.equals("/v1/CampaignVer2/GetSchedule")) {
				log(path, new JSONObject(form));
				answer = new JSONObject().put("Result", hashKey(form.get("k")) != null).put("CheckSum", checkSum);
				if (!checkSum.equals(form.get("checksum"))) {
					answer.put("Schedule", schedule);
				}
			} else if (path.equals("/v1/CampaignVer2/GetCampaignInfo")) {
				log(path, new JSONObject(form));
				answer = campaignInfo(form);
			} else {
				StandInServer.reply(exchange, 404, "text/plain", "no tracker API " + path);
				return;
			}
			StandInServer.reply(exchange, 200, "application/json", answer.toString());
		} catch (JSONException e) {
			StandInServer.reply(exchange, 400, "text/plain", String.valueOf(e));
		}
	}

	private JSONObject track(JSONObject request) throws JSONException {
		if (request == null) {
			return new JSONObject().put("Result", false);
		}
		Device device = device(request);
		add(device.activities, request.optJSONArray("activity_info"));
		add(device.impressions, request.optJSONArray("impression_info"));
		return new JSONObject().put("Result", true);
	}

	private JSONObject demographics(JSONObject request) throws JSONException {
		if (request == null) {
			return new JSONObject().put("Result", false);
		}
		JSONArray demographics = request.getJSONArray("user_demo_info");
		for (int i = 0; i < demographics.length(); i++) {
			JSONObject demo = demographics.getJSONObject(i);
			device(request).demographics.put(demo.getString("demo_key"), demo.getString("demo_value"));
		}
		return new JSONObject().put("Result", true);
	}

	/** A referrer gives the device a referral key, once; every device gets a user number. */
	private JSONObject referral(JSONObject request) throws JSONException {
		if (track(request).getBoolean("Result") == false) {
			return new JSONObject().put("Result", false);
		}
		Device device = device(request);
		String referrer = request.optString("referrer", "");
		if (referrer.length() > 0 && device.referralKey == -1) {
			device.referralKey = nextReferralKey++;
		}
		if (device.userNo == 0) {
			device.userNo = nextUserNo++;
		}
		JSONObject data = new JSONObject().put("conversion_key_list", new JSONArray(device.conversions))
				.put("referralKey", device.referralKey).put("user_no", device.userNo)
				.put("channel_type", device.referralKey == -1 ? JSONObject.NULL : 1);
		return new JSONObject().put("Result", true).put("Data", data);
	}

	/** Each conversion of the schedule is completed (1); an unknown one is refused (100). */
	private JSONObject complete(JSONObject request) throws JSONException {
		if (track(request).getBoolean("Result") == false) {
			return new JSONObject().put("Result", false);
		}
		Device device = device(request);
		JSONArray keys = request.optJSONArray("complete_conversions");
		JSONArray results = new JSONArray();
		for (int i = 0; keys != null && i < keys.length(); i++) {
			int key = keys.getInt(i);
			boolean known = engagement(key) != null;
			if (known) {
				device.conversions.add(key);
			}
			results.put(new JSONObject().put("conversion_key", key).put("result_code", known ? 1 : 100));
		}
		return new JSONObject().put("Result", true).put("Data", new JSONObject().put("conversion_result", results));
	}

	/** The conversions of campaign ck that the device (puid) has completed. */
	private JSONObject campaignInfo(Map<String, String> form) throws JSONException {
		JSONArray data = new JSONArray();
		Device device = devices.get(form.get("puid"));
		for (int key : device == null ? new LinkedHashSet<Integer>() : device.conversions) {
			if (String.valueOf(engagement(key).getInt("CampaignKey")).equals(form.get("ck"))) {
				data.put(new JSONObject().put("ConversionKey", key));
			}
		}
		boolean known = hashKey(form.get("ak")) != null;
		return new JSONObject().put("Result", known).put("ResultCode", known ? 1 : 100)
				.put("ResultMessage", known ? "ok" : "unknown app").put("Data", data);
	}

	/** The campaign's steps the device has done; a popup when this request did one more. */
	private JSONObject eventComplete(JSONObject request) throws JSONException {
		JSONObject answer = new JSONObject().put("IsTest", false).put("Result", request != null);
		if (request == null) {
			return answer.put("ResultCode", 100).put("ResultMsg", "refused");
		}
		Device device = device(request);
		JSONObject campaign = seed.getJSONObject("Campaign");
		JSONArray steps = campaign.getJSONArray("Steps");
		JSONArray activities = request.getJSONArray("activity_info");
		int before = device.steps.size();
		for (int i = 0; i < activities.length(); i++) {
			for (int s = 0; s < steps.length(); s++) {
				JSONObject step = steps.getJSONObject(s);
				if (step.getString("Group").equals(activities.getJSONObject(i).getString("group"))
						&& step.getString("Activity").equals(activities.getJSONObject(i).getString("activity"))) {
					device.steps.add(step.toString());
				}
			}
		}
		JSONArray done = new JSONArray();
		for (String step : device.steps) {
			done.put(new JSONObject(step));
		}
		JSONObject popup = new JSONObject().put("IsPopUp", device.steps.size() > before)
				.put("Title", campaign.getString("Title"))
				.put("Message", "Step " + device.steps.size() + " of " + steps.length() + " done")
				.put("Detail", new JSONObject().put("CurrentStep", device.steps.size()).put("MaxStep", steps.length()));
		return answer.put("ResultCode", 1).put("ResultMsg", "ok").put("ActivityInfo", done).put("PopUpInfo", popup);
	}

	private JSONObject engagement(int conversionKey) throws JSONException {
		JSONArray engagements = schedule.getJSONArray("Engagement");
		for (int i = 0; i < engagements.length(); i++) {
			if (engagements.getJSONObject(i).getInt("ConversionKey") == conversionKey) {
				return engagements.getJSONObject(i);
			}
		}
		return null;
	}

	private Device device(JSONObject request) throws JSONException {
		String puid = request.getString("puid");
		Device device = devices.get(puid);
		if (device == null) {
			device = new Device();
			devices.put(puid, device);
		}
		return device;
	}

	private String hashKey(String appKey) throws JSONException {
		return appKey == null ? null : seed.getJSONObject("Apps").optString(appKey, null);
	}

	/** The JSON in "j", or null for an unknown app or a value that does not decrypt. */
	private JSONObject decrypt(String path, String appKey, String j, boolean md5Key) throws JSONException {
		String hashKey = hashKey(appKey);
		if (hashKey == null || j == null) {
			log(path, null);
			return null;
		}
		try {
			byte[] key = Arrays.copyOf(hashKey.getBytes("UTF-8"), 16);
			if (md5Key) {
				key = MessageDigest.getInstance("MD5").digest(hashKey.getBytes("UTF-8"));
			}
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
			JSONObject request = new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(j)), "UTF-8"));
			log(path, request);
			return request;
		} catch (Exception e) {
			log(path, null);
			return null;
		}
	}

	private static void add(List<JSONObject> records, JSONArray items) throws JSONException {
		for (int i = 0; items != null && i < items.length(); i++) {
			records.add(items.getJSONObject(i));
		}
	}

	private static void log(String path, JSONObject request) {
		synchronized (sDecoded) {
			sDecoded.add(path + " " + request);
		}
	}

	private static byte[] resource(String name) throws IOException {
		InputStream in = AdTrackerApi.class.getResourceAsStream(name);
		return in == null ? null : StandInServer.readAll(in);
	}
}
