/*
 * After each edit of the flags text, re-decides isStatic for a dialog that is adding a field, then
 * has TypeTextWatcher refresh from the dialog's state.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import bin.mt.apk.DexEditor;

import java.util.Arrays;

/**
 * For a new field, the flags typed decide whether it is static.
 */
final class FlagsTextWatcher implements TextWatcher {
	private final ItemEditDialog dialog;

	FlagsTextWatcher(ItemEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Position -1 marks a new field; an existing item keeps its isStatic.
		if (dialog.position == -1) {
			// True only when one of the split words is exactly "static".
			dialog.isStatic = Arrays.asList(DexEditor.SPLIT_PATTERN.split(s.toString().trim())).contains("static");
		}
		TypeTextWatcher.update(dialog);
	}
}
