package unnamed;

import bin.mt.mpro.App;

/**
 * The account's fields kept in the settings over restarts: the session, the nickname and the
 * email. The user name stays for the next login.
 */
final class SettingsStore {
	static String get(String key) {
		return App.prefs.getString(key, null);
	}

	static void put(String key, String value) {
		App.prefs.edit().putString(key, value).save();
	}

	static void clear() {
		App.prefs.edit().remove("user_token").remove("user_nick").remove("user_email").save();
	}
}
