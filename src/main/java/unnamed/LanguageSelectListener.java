/*
 * Stores the chosen translation languages whenever either spinner changes. Both current selections
 * are read each time and kept by name, in static fields and in preferences.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import bin.mt.mpro.App;

/**
 * Keeps the languages last chosen in a translator's spinners.
 */
final class LanguageSelectListener implements AdapterView.OnItemSelectedListener {
	private final LanguagePairOption option;

	LanguageSelectListener(LanguagePairOption option) {
		this.option = option;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Selections made while either spinner is disabled are ignored.
		if (!option.sourceSpinner.isEnabled() || !option.targetSpinner.isEnabled()) return;
		LanguagePairOption.sourceLanguage = option.languages.sourceNames.get(option.sourceSpinner.getSelectedItemPosition());
		LanguagePairOption.targetLanguage = option.languages.targetNames.get(option.targetSpinner.getSelectedItemPosition());
		// The names are saved under "src_lan" and "tar_lan"; apply writes in the background.
		App.prefs.edit().putString("src_lan", LanguagePairOption.sourceLanguage).putString("tar_lan", LanguagePairOption.targetLanguage).apply();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
