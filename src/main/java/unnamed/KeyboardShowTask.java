package unnamed;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

/**
 * Brings up the keyboard for the name of a new folder or file.
 */
final class KeyboardShowTask implements Runnable {
	private final FolderNameDialogListener owner;

	KeyboardShowTask(FolderNameDialogListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.nameInput.requestFocus();
		((InputMethodManager) owner.nameInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
				.showSoftInput(owner.nameInput, 0);
	}
}
