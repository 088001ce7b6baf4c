/*
 * Lets editor actions work on one FTP entry: every way of opening hands the file list and the
 * entry to OpenWithDialog.show, and only the callback passed along differs.
 */
package unnamed;

import android.app.Activity;

/** Opens a remote file by type: each way downloads it first (OpenWithDialog). */
final class ItemClickListener implements EditorLauncher {
	final FtpFileList ftp;
	final FtpEntry entry;

	ItemClickListener(FtpFileList ftp, FtpEntry entry) {
		this.ftp = ftp;
		this.entry = entry;
	}

	@Override
	public final ActivityContext getActivityContext() {
		// The FTP file list serves as the activity context for anything this launcher opens.
		return ftp;
	}

	@Override
	public final void withFile(FileCallback callback) {
		OpenWithDialog.show(ftp, entry, callback);
	}

	@Override
	public final void launchActivity(Class<? extends Activity> cls) {
		// ClassViewOpener carries the requested activity class through the dialog.
		OpenWithDialog.show(ftp, entry, new ClassViewOpener(ftp, cls));
	}

	@Override
	public final void openDefault() {
		// A null callback leaves the choice of how to open the file to OpenWithDialog.
		OpenWithDialog.show(ftp, entry, null);
	}
}
