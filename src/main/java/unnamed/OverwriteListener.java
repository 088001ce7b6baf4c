package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the reload of an archive page (OverwriteTask, ArchiveReloadThread): its progress only
 * when it takes long, then the new listing with the names in pendingNames selected or marked.
 */
final class OverwriteListener extends Handler {
	final ActivityContext<?> page;
	final ProgressDialogHelper dialog;
	final boolean select;

	OverwriteListener(ActivityContext<?> page, ProgressDialogHelper dialog, boolean select) {
		this.page = page;
		this.dialog = dialog;
		this.select = select;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
			case 2:
				dialog.show();
				return;
			case 0:
				dialog.dismissQuietly();
				page.updateSelection(false, null, select);
				break;
			case -1:
				dialog.dismissQuietly();
				page.contextHelper.showMessage((String) message.obj);
				break;
		}
		page.notifyDataChanged();
	}
}
