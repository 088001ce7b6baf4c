package unnamed;

/**
 * Hears CloneNameDialog.cloneApk: entries done of the total, and the name of an entry being
 * rewritten (null for a plain copy).
 */
interface ProgressListener {
	void onProgress(int done, int total);

	void onFinish(String entryName);
}
