/*
 * Tied to one slot of the form's fieldErrors, it clears the flag and the layout's error only when
 * that flag is set, so typing in a field without an error changes nothing.
 */
package unnamed;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;

/**
 * Clears a code form field's error once its text changes.
 */
final class FieldWatcher extends RegisterFieldWatcher {
	private final CodeEntryForm form;
	private final TextInputLayout layout;
	private final int index;

	FieldWatcher(CodeEntryForm form, TextInputLayout layout, int index) {
		this.form = form;
		this.layout = layout;
		this.index = index;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (form.fieldErrors[index]) {
			form.fieldErrors[index] = false;
			form.setLayoutError(layout, -1);
		}
	}
}
