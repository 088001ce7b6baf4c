package unnamed;

import android.content.DialogInterface;

/** Stops a server-side move after the entry being moved. */
final class CancelCopyListener implements DialogInterface.OnClickListener {
	final CopyFilesTask task;

	CancelCopyListener(CopyFilesTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.cancelled = true;
	}
}
