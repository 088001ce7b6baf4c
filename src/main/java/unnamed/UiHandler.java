package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Opens the edit dialog of a translation mode on the entry a message carries.
 */
final class UiHandler extends Handler {
	private final TextEditorHolder holder;

	UiHandler(TextEditorHolder holder) {
		super(Looper.getMainLooper());
		this.holder = holder;
	}

	@Override
	public void handleMessage(Message msg) {
		holder.translationMode.edit((WordEntry) msg.obj);
	}
}
