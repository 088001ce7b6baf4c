package bin.mt.edit;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceDataStore;

import bin.mt.mpro.App;
import bin.mt.mpro.R;

/**
 * The text editor's display settings, kept in App.preferences where the editor reads them.
 */
public class TextEditorSettings extends PreferenceActivity {

	@Override
	@SuppressWarnings("deprecation")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getPreferenceManager().setPreferenceDataStore(new PreferenceDataStore() {
			@Override
			public void putString(String key, String value) {
				App.preferences.edit().putString(key, value).apply();
			}

			@Override
			public String getString(String key, String defValue) {
				return App.preferences.getString(key, defValue);
			}

			@Override
			public void putBoolean(String key, boolean value) {
				App.preferences.edit().putBoolean(key, value).apply();
			}

			@Override
			public boolean getBoolean(String key, boolean defValue) {
				return App.preferences.getBoolean(key, defValue);
			}
		});
		addPreferencesFromResource(R.xml.text_editor_settings);
	}
}
