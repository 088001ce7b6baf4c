package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Brings up the keyboard for the dialog's field once the dialog is on screen.
 */
final class DialogHandler extends Handler {
	final SingleInputDialog owner;

	DialogHandler(SingleInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		DialogUtils.showKeyboard(owner.editText);
	}
}
