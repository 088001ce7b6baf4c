package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Brings up the keyboard for the name field once the dialog is on screen.
 */
final class DelayedFocusHandler extends Handler {
	final EditDialogBase owner;

	DelayedFocusHandler(EditDialogBase owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		DialogUtils.showKeyboard(owner.nameInput);
	}
}
