package unnamed;

import android.text.TextWatcher;
import android.view.View;

/**
 * A form field's watcher: it checks the text as it changes and, where it listens, when focus leaves.
 */
abstract class RegisterFieldWatcher implements TextWatcher, View.OnFocusChangeListener {
	RegisterFieldWatcher() {
	}

	/**
	 * The byte tells nothing; the form watchers call this one.
	 */
	RegisterFieldWatcher(byte unused) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}
}
