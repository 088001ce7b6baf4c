package unnamed;

/**
 * The end of a keystore upload: a status and, for status 1, the certificate and the key.
 */
interface ResultListener {
	void onResult(int status, Object data, Object key);
}
