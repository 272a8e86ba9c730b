// Stand-in helper shared by the sign-in stand-ins (Facebook, Kakao, Band, Google games): the one
// local account they sign in, read from the data file /accounts.json (stubs/resources), one
// section per service with the user's profile and friends.
package standin.sdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.Scanner;

public final class Accounts {
	private static JSONObject sAll = null;

	private Accounts() {
	}

	/** The section of a service ("facebook", "kakao", ...); empty when the file has none. */
	public static synchronized JSONObject of(String service) {
		if (sAll == null) {
			InputStream in = Accounts.class.getResourceAsStream("/accounts.json");
			try {
				sAll = in == null ? new JSONObject() : new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} catch (JSONException e) {
				throw new IllegalStateException("accounts.json: " + e.getMessage());
			}
		}
		JSONObject section = sAll.optJSONObject(service);
		return section == null ? new JSONObject() : section;
	}
}
