package unnamed;

/**
 * Follows the bytes of one entry as they are written or copied.
 */
interface ZipWriteListener {
	void onProgress(long done, long total);

	boolean isCancelled();
}
