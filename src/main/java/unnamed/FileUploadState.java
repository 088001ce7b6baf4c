/*
 * Holds one upload: the local file, its length read once at construction, and the progress dialog
 * that the handler updates from the listener's messages. The dialog must be set before any message
 * arrives, because the handler and the listener use it directly.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/** An upload of an edited local copy back into the pane's folder. */
final class FileUploadState {
	final FtpFileList browser;
	final File entry;
	final long size;
	ProgressDialogHolder dialog;
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 3) {
				dialog.setSpeed(SizeFormatter.format(msg.arg1) + "/s");
			} else if (size != 0) {
				// Any message other than 3 shows a percentage, e.g. 512 of 2048 bytes gives 25;
				// with size 0 nothing is shown, which avoids dividing by zero.
				dialog.setProgress((int) (uploadListener.bytes * 100 / size));
			}
		}
	};
	final TransferListener uploadListener = new TransferListener(handler) {
		@Override
		boolean onTransferred(int length) {
			return !dialog.cancelled;
		}
	};
	final OperationListener task = new OperationListener(handler, uploadListener);

	FileUploadState(FtpFileList browser, File entry) {
		this.browser = browser;
		this.entry = entry;
		this.size = entry.length();
	}
}
