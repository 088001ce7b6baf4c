/*
 * Checks a local copy of a remote entry. If its modification time still equals the recorded one,
 * the copy is deleted. If the time changed and the list is not busy, a dialog offers to upload the
 * changed file through UploadChangesListener. A missing file does nothing.
 */
package unnamed;

import java.io.File;

import bin.mt.mpro.R;

final class StaleFileCleaner implements Runnable {
	
	final File file;
	final long lastModified;
	final FtpFileList activity;
	final FtpEntry item;
	
	StaleFileCleaner(File file, long lastModified, FtpFileList activity, FtpEntry item) {
		this.file = file;
		this.lastModified = lastModified;
		this.activity = activity;
		this.item = item;
	}
	
	@Override
	public final void run() {
		if (file.exists()) {
			if (lastModified == file.lastModified()) {
				file.delete();
			}
			else if (!activity.isBusy()) { //様子を見て、使用中でなければ ダイアログ出す
				String message = activity.contextHelper.formatString(R.string.dialog_fileAlreadyExists, item.name);
				activity.contextHelper.newDialogBuilder()
						.setTitle(R.string.dialog_fileChanged)
						.setNotCancelable()
						.setMessage(message)
						.setPositiveButton(R.string.dialog_upload, new UploadChangesListener(activity, file))
						.setNegativeButton(R.string.dialog_cancel, null)
						.show();
			}
		}
	}
	
}
