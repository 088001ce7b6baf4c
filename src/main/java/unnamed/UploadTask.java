/*
 * onPreExecute pops an entry, then either pushes the current folder onto the forward stack (back)
 * or stops saving one (forward), navigates there and keeps the scroll row.
 */
package unnamed;

/** History back (DownloadTask: forward): goes to the recorded folder and its scroll position. */
class UploadTask extends NewFolderTask {
	private final boolean forward;
	private int position;

	UploadTask(FtpFileList ftp) {
		this(ftp, false);
	}

	UploadTask(FtpFileList ftp, boolean forward) {
		super(ftp);
		this.forward = forward;
	}

	@Override
	protected final void onPreExecute() {
		HistoryEntry entry;
		if (forward) {
			entry = ftp.forwardStack.pop();
			ftp.setSaveBack(false);
		} else {
			entry = ftp.backStack.pop();
			ftp.pushForward();
		}
		ftp.navigateTo(entry.path);
		// Kept for show(), which scrolls to the top and then to this row.
		position = entry.position;
		super.onPreExecute();
	}

	@Override
	final void show() {
		ftp.scrollToTop(false);
		ftp.scrollToPosition(position);
	}
}
