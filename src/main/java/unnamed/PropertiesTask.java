package unnamed;

import android.content.DialogInterface;

/**
 * One properties dialog of a page and its background count. Closing the dialog stops the count,
 * unless it only made way for the permission or owner dialog.
 */
final class PropertiesTask implements DialogInterface.OnDismissListener {
	final FileListFragment page;
	PropertiesDialog propertiesDialog;
	boolean busy;
	volatile boolean cancelled;

	PropertiesTask(FileListFragment page) {
		this.page = page;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		if (!busy && !propertiesDialog.modified)
			cancelled = true;
	}
}
