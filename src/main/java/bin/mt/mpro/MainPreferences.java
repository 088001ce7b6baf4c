package bin.mt.mpro;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The settings screen, opened from the drawer for request 1001. Main reads the keys back on return
 * and recreates itself when needRecreate is set.
 */
public class MainPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	/**
	 * Set when a setting changed that the lists show only once they are listed again.
	 */
	public static boolean needRecreate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		needRecreate = false;
		addPreferencesFromResource(R.xml.main_preferences);
		App.prefs.registerOnSharedPreferenceChangeListener(this);
	}

	/**
	 * The screen reads and writes the app's own store, where the rest of the app reads the values.
	 */
	@Override
	public SharedPreferences getSharedPreferences(String name, int mode) {
		return App.prefs;
	}

	@Override
	protected void onDestroy() {
		App.prefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
		if ("show_hidden_file".equals(key) || "show_zip_thumbnail".equals(key) || "date_time_format".equals(key))
			needRecreate = true;
	}
}
