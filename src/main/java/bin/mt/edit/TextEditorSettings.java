/*
 * Shows the editor's preference screen from the text_editor_settings XML and sends every string
 * and boolean it reads or writes to App.prefs, not to the default preference file.
 */
package bin.mt.edit;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceDataStore;

import bin.mt.mpro.App;
import bin.mt.mpro.R;

/**
 * The text editor's display settings, kept in App.prefs where the editor reads them.
 */
public class TextEditorSettings extends PreferenceActivity {

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The store is set before addPreferencesFromResource below, so the screen's preferences
		// take their first values from App.prefs.
		getPreferenceManager().setPreferenceDataStore(new PreferenceDataStore() {
			@Override
			public void putString(String key, String value) {
				// apply() writes in the background, so a put returns without waiting for storage.
				App.prefs.edit().putString(key, value).apply();
			}

			@Override
			public String getString(String key, String defValue) {
				return App.prefs.getString(key, defValue);
			}

			@Override
			public void putBoolean(String key, boolean value) {
				App.prefs.edit().putBoolean(key, value).apply();
			}

			@Override
			public boolean getBoolean(String key, boolean defValue) {
				return App.prefs.getBoolean(key, defValue);
			}
		});
		addPreferencesFromResource(R.xml.text_editor_settings);
	}
}
