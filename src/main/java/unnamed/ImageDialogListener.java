package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Ends the extraction for a viewer: 0 starts the Intent it carries, -1 shows the error.
 */
final class ImageDialogListener extends Handler {
	final ProgressDialogHelper dialog;
	final ActivityContext<?> page;

	ImageDialogListener(ProgressDialogHelper dialog, ActivityContext<?> page) {
		this.dialog = dialog;
		this.page = page;
	}

	@Override
	public final void handleMessage(Message message) {
		dialog.dismissQuietly();
		if (message.what == 0)
			page.contextHelper.main.startActivity((Intent) message.obj);
		else
			page.contextHelper.showMessage((String) message.obj);
	}
}
