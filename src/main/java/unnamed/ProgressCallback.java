package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Ends a page opened in the background (FetchTask): message 0 shows the new page in obj, -1 shows
 * the error text in obj. The progress dialog closes either way.
 */
final class ProgressCallback extends Handler {
	final ProgressDialogHelper dialog;
	final ActivityContext activity;
	final DualPaneManager manager;

	ProgressCallback(ProgressDialogHelper dialog, ActivityContext activity, DualPaneManager manager) {
		this.dialog = dialog;
		this.activity = activity;
		this.manager = manager;
	}

	@Override
	public final void handleMessage(Message msg) {
		dialog.dismissQuietly();
		if (msg.what == 0) {
			manager.onLoaded((ActivityContext<?>) msg.obj);
		} else {
			activity.contextHelper.showMessage((String) msg.obj);
		}
	}
}
