package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Brings up the keyboard for the first field.
 */
final class MessageHandler extends Handler {
	final MultiInputDialog owner;

	MessageHandler(MultiInputDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!owner.editTexts.isEmpty()) DialogUtils.showKeyboard(owner.editTexts.get(0));
	}
}
