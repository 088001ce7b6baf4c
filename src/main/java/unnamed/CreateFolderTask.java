/*
 * On its own thread, reconnects the FTP client, calls ensureDirectory, then makes a folder or an
 * empty file named name. Both outcomes go back to the UI thread: the name joins pendingNames
 * before the selection updates, or the error is reported.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.ByteArrayInputStream;

import bin.mt.mpro.Main;

/** Creates the named folder (positive button) or empty file on the server, then shows it marked. */
final class CreateFolderTask extends Thread {
	final NewFolderDialog dialog;
	final int which;
	final String name;

	CreateFolderTask(NewFolderDialog dialog, int which, String name) {
		this.dialog = dialog;
		this.which = which;
		this.name = name;
	}

	@Override
	public final void run() {
		final FtpFileList ftp = dialog.host;
		try {
			ftp.reconnectClient();
			ftp.ensureDirectory();
			// Any other button uploads a zero-length stream, which leaves an empty file.
			if (which == DialogInterface.BUTTON_POSITIVE) {
				ftp.ftpClient.mkdir(name);
			} else {
				ftp.ftpClient.upload(name, new ByteArrayInputStream(new byte[0]), new TransferListener(Main.mainHandler) {
					@Override
					boolean onTransferred(int length) {
						return true;
					}
				});
			}
			ftp.contextHelper.main.runOnUiThread(() -> {
				ftp.pendingNames.add(name);
				ftp.updateSelection(true, null, false);
			});
		} catch (Exception e) {
			ftp.contextHelper.main.runOnUiThread(() -> ftp.contextHelper.reportError(e));
		}
	}
}
