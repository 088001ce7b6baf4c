/*
 * Runs on the handler's thread and shows task.currentName in the progress dialog, whatever the
 * message code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

/** Message 0: shows the entry being moved. */
final class CopyProgressHandler extends Handler {
	final CopyFilesTask task;

	CopyProgressHandler(CopyFilesTask task) {
		this.task = task;
	}

	@Override
	public final void handleMessage(Message msg) {
		task.progressDialog.setMessage(task.currentName);
	}
}
