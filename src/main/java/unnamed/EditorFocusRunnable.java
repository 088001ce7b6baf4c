package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/** Puts the cursor in the name field and opens the keyboard. */
final class EditorFocusRunnable implements Runnable {
	final NewFolderDialog dialog;

	EditorFocusRunnable(NewFolderDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.nameField.requestFocus();
		((InputMethodManager) dialog.nameField.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(dialog.nameField, InputMethodManager.SHOW_IMPLICIT);
	}
}
