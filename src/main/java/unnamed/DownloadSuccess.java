/*
 * A posted runnable that hands the downloaded byte array to the callback's onSuccess.
 */
package unnamed;

final class DownloadSuccess implements Runnable {
	private final DownloadCallback callback;
	private final byte[] data;

	DownloadSuccess(DownloadCallback callback, byte[] data) {
		this.callback = callback;
		this.data = data;
	}

	@Override
	public void run() {
		callback.onSuccess(data);
	}
}
