package unnamed;

/**
 * Hears how far FileCopier has got with one file, and may stop it.
 */
interface EntryListener {
	void onProgress(long done, long total);

	boolean isCancelled();
}
