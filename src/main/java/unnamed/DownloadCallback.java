package unnamed;

import java.io.IOException;

/**
 * How an HttpFetchTask ended, on the UI thread.
 */
interface DownloadCallback {
	void onSuccess(byte[] data);

	void onIoError(IOException e);

	void onError(Throwable e);
}
