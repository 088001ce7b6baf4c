/*
 * Translation option that looks text up in a map built from a Dictionary's entries, with source
 * and translation swapped when the check box is on. The map and the swap flag are static, so all
 * instances share them, and a change to the box only takes effect on the next load.
 */
package unnamed;

import android.support.v7.widget.AppCompatCheckBox;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TableLayout;

import bin.mt.apk.TranslationMode;

import java.util.HashMap;

public final class SwapOption extends TranslationOption implements CompoundButton.OnCheckedChangeListener {
	private static boolean swapped;
	private static HashMap<String, String> translations = new HashMap<>();
	private final CheckBox checkBox;
	private final Dictionary source;

	protected SwapOption(TranslationMode mode, Dictionary dict) {
		super(mode);
		checkBox = new AppCompatCheckBox(mode);
		checkBox.setText(R.string.swap_languages);
		checkBox.setOnCheckedChangeListener(this);
		this.source = dict;
	}

	@Override
	protected final String getKey() {
		return "#" + this.source.name;
	}

	@Override
	public final void load() {
		this.source.load();
		translations.clear();
		CacheEntry[] arr = new CacheEntry[this.source.entries.size()];
		// When two entries share a key, the later one in the list overwrites the earlier.
		for (CacheEntry entry : this.source.entries.toArray(arr)) {
			if (swapped) {
				translations.put(entry.translation, entry.source);
			} else {
				translations.put(entry.source, entry.translation);
			}
		}
	}

	@Override
	public final String translate(String text) {
		// Returns null for text with no entry.
		return translations.get(text);
	}

	@Override
	public final void addTo(TableLayout layout) {
		checkBox.setChecked(swapped);
		layout.addView(checkBox);
	}

	@Override
	public final boolean isChanged() {
		return true;
	}

	@Override
	public final void reset() {
		translations.clear();
		this.source.release();
	}

	@Override
	public final boolean isPair() {
		return false;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		swapped = checked;
	}
}
