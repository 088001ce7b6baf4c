package unnamed;

/**
 * The end of an account request, on the UI thread: 0 done, -1 the server was not reached, else the
 * server's error code.
 */
interface ResultCallback {
	void onResult(int code);
}
