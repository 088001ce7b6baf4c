package unnamed;

import org.json.JSONObject;

/**
 * The account server's last answer about the account, in this run only: nothing stores it, so
 * nothing but the server can say what the account may use.
 */
final class LicenseCache {
	static JSONObject info;

	static void clear() {
		info = null;
	}
}
