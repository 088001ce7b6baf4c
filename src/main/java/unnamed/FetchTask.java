package unnamed;

/**
 * Opens a saved connection as a page off the UI thread; the callback gets message 0 with the new
 * FtpFileList, or -1 with the error text.
 */
final class FetchTask extends Thread {
	final ActivityContext activity;
	final FtpConnectionSettings settings;
	final ProgressCallback callback;

	FetchTask(ActivityContext activity, FtpConnectionSettings settings, ProgressCallback callback) {
		this.activity = activity;
		this.settings = settings;
		this.callback = callback;
	}

	@Override
	public final void run() {
		try {
			FtpFileList page = new FtpFileList(activity.contextHelper, settings, activity.listView, activity.leftPane, activity);
			callback.sendMessage(callback.obtainMessage(0, page));
		} catch (Exception e) {
			ErrorLogger.log(e);
			callback.sendMessage(callback.obtainMessage(-1, e.getMessage()));
		}
	}
}
