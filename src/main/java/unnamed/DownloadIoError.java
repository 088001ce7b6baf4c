/*
 * A posted runnable that hands a stored IOException from a download to the callback's onIoError.
 */
package unnamed;

import java.io.IOException;

final class DownloadIoError implements Runnable {
	private final DownloadCallback callback;
	private final IOException error;

	DownloadIoError(DownloadCallback callback, IOException error) {
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		callback.onIoError(error);
	}
}
