package unnamed;

/** Connects a restored FTP page and lists its folder, off the UI thread. */
final class ConnectTask extends AsyncTask {
	final FtpFileList ftp;
	final ContextHelper helper;

	ConnectTask(FtpFileList ftp, ContextHelper helper) {
		this.ftp = ftp;
		this.helper = helper;
	}

	@Override
	protected final void doInBackground() {
		ftp.reopen();
	}

	@Override
	protected final void onError(Exception e) {
		ErrorLogger.log(e);
		helper.reportError(e);
	}
}
