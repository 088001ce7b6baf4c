package unnamed;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Set;

/**
 * Collects changes and writes them into its PrefsStore on apply(); a null value removes the key.
 */
public final class PrefsEditor implements SharedPreferences.Editor {
	private final PrefsStore store;
	private final HashMap<String, Object> changes = new HashMap<>();
	private boolean clear;

	PrefsEditor(PrefsStore store) {
		this.store = store;
	}

	private PrefsEditor put(String key, Object value) {
		changes.put(key, value);
		return this;
	}

	public PrefsEditor putString(String key, String value) {
		return put(key, value);
	}

	public PrefsEditor putStringSet(String key, Set<String> values) {
		return put(key, values);
	}

	public PrefsEditor putStringArray(String key, String[] values) {
		return put(key, values);
	}

	public PrefsEditor putInt(String key, int value) {
		return put(key, value);
	}

	public PrefsEditor putLong(String key, long value) {
		return put(key, value);
	}

	public PrefsEditor putFloat(String key, float value) {
		return put(key, value);
	}

	public PrefsEditor putBoolean(String key, boolean value) {
		return put(key, value);
	}

	public PrefsEditor putByte(String key, byte value) {
		return put(key, value);
	}

	public PrefsEditor putBytes(String key, byte[] value) {
		return put(key, value);
	}

	public PrefsEditor remove(String key) {
		return put(key, null);
	}

	public PrefsEditor clear() {
		clear = true;
		return this;
	}

	public boolean commit() {
		return store.write(changes, clear, true);
	}

	public void apply() {
		store.write(changes, clear, false);
	}

	public void save() {
		apply();
	}
}
