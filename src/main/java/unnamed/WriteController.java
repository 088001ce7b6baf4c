/*
 * Prepares a download of one remote entry into a file named after it in the list's temp folder.
 * The handler turns transfer messages into progress-dialog updates, so progressDialog must be set
 * before the transfer starts posting.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/** A download of one remote file into the pane's temp folder; one runs at a time (active). */
final class WriteController {
	static WriteController active;
	final FtpFileList ftp;
	final FtpEntry content;
	final File file;
	final long size;
	ProgressDialogHolder progressDialog;
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				progressDialog.setSpeed(SizeFormatter.format(msg.arg1) + "/s");
			} else if (size != 0) {
				// Skipped when the size is 0, which would divide by zero. For example, 512 KB of 2
				// MB gives 25.
				progressDialog.setProgress((int) (progressListener.bytes * 100 / size));
			}
		}
	};
	final TransferListener progressListener = new TransferListener(handler) {
		@Override
		boolean onTransferred(int length) {
			// Returns false once the dialog is cancelled.
			return !progressDialog.cancelled;
		}
	};
	final OperationListener blockingTask = new OperationListener(handler, progressListener);

	WriteController(FtpFileList ftp, FtpEntry content) {
		this.ftp = ftp;
		this.content = content;
		this.size = content.size;
		ftp.tempDir.mkdirs();
		this.file = new File(ftp.tempDir, content.name);
		ClearTempTask.lists.add(ftp);
	}

	static void clearActive() {
		active = null;
	}
}
