package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the value row of a static field being edited while its type can hold a value.
 */
final class TypeTextWatcher implements TextWatcher {
	private final ItemEditDialog dialog;

	TypeTextWatcher(ItemEditDialog dialog) {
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
		update(dialog);
	}

	static void update(ItemEditDialog dialog) {
		String type = dialog.getEditText(2).getText().toString().trim();
		boolean show = dialog.isStatic && dialog.position != -1 && dialog.typeDescriptors.contains(type);
		dialog.getInputLayout().setVisibility(show ? View.VISIBLE : View.GONE);
	}
}
