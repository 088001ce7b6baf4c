package unnamed;

/**
 * What a DEX++ search reports while it runs, from its own thread; onFinish comes on the UI thread.
 */
interface SearchCallback {
	boolean isCancelled();

	void onStart();

	void onProgress(int progress);

	void onFileProgress(int i, int size, String path);

	void onFinish(FolderEntry result);
}
