/*
 * On the dialog's button, starts a FileCopyTask for the host with a BlockingTask made from the FTP
 * list's context helper.
 */
package unnamed;

import android.content.DialogInterface;

final class UploadStartListener implements DialogInterface.OnClickListener {
	final CopyHandlerHost task;

	UploadStartListener(CopyHandlerHost task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new FileCopyTask(task, new BlockingTask(task.ftp.contextHelper)).execute();
	}
}
