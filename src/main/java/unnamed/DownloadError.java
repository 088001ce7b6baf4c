/*
 * A posted runnable that passes a stored download failure to the callback's onError.
 */
package unnamed;

final class DownloadError implements Runnable {
	private final DownloadCallback callback;
	private final Throwable error;

	DownloadError(DownloadCallback callback, Throwable error) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		callback.onError(error);
	}
}
