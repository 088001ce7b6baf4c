/*
 * Parses the update answer; getInt and getString throw JSONException when a required key is
 * missing, while a missing log becomes an empty string.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

import bin.mt.mpro.App;

/**
 * What the update address answers: {"versionCode", "versionName", "url" of the APK, "log"}.
 */
public final class UpdateInfo {
	final int versionCode;
	final String versionName, url, log;

	UpdateInfo(JSONObject json) throws JSONException {
		versionCode = json.getInt("versionCode");
		versionName = json.getString("versionName");
		url = json.getString("url");
		log = json.optString("log");
	}

	boolean isNewer() throws Exception {
		// Compares with the installed package's versionCode; 120 against 118 counts as newer.
		return versionCode > App.instance.getPackageManager().getPackageInfo(App.instance.getPackageName(), 0).versionCode;
	}
}
