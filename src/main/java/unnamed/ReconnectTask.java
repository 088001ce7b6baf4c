package unnamed;

/** Shows the reconnecting dialog; reconnectClient waits for it in syncLock. */
final class ReconnectTask implements Runnable {
	final FtpFileList ftp;

	ReconnectTask(FtpFileList ftp) {
		this.ftp = ftp;
	}

	@Override
	public final void run() {
		ftp.syncLock = new ProgressDialogHelper(ftp.contextHelper.main, R.string.connecting).show();
	}
}
