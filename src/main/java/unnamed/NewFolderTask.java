package unnamed;

/**
 * Lists the FTP pane's path in the background and shows it from the top. A cached listing is
 * reused unless the task is fresh. The other listing tasks differ in where they go and what they
 * show.
 */
class NewFolderTask extends AsyncTask {
	final FtpFileList ftp;
	final boolean fresh;
	private FtpEntry[] result;

	NewFolderTask(FtpFileList ftp) {
		this(ftp, false);
	}

	NewFolderTask(FtpFileList ftp, boolean fresh) {
		this.ftp = ftp;
		this.fresh = fresh;
	}

	@Override
	protected void onPreExecute() {
		// no taps on the old rows while the new ones load
		if (!ftp.suppressLoad) {
			ftp.listView.setEnabled(false);
		}
	}

	@Override
	protected final void doInBackground() throws Exception {
		String path = ftp.path;
		result = fresh ? null : ftp.listingCache.get(path);
		if (result == null) {
			ftp.reconnectClient();
			ftp.ensureDirectory();
			result = FileEntryLoader.load(ftp);
			ftp.listingCache.put(path, result);
		}
	}

	@Override
	protected final void onPostExecute() {
		// new rows start unselected
		ftp.entries = result;
		ftp.selectionMode = false;
		ftp.selectedCount = 0;
		show();
	}

	void show() {
		ftp.scrollToTop(true);
	}

	@Override
	protected final void onError(Exception e) {
		ErrorLogger.log(e);
		ftp.contextHelper.reportError(e);
	}

	@Override
	protected final void onFinally() {
		if (!ftp.suppressLoad) {
			ftp.listView.setEnabled(true);
		}
	}
}
