package unnamed;

/**
 * Follows the compression of one file (ZipCompressThread): the file on the secondary bar, all
 * bytes on the primary one.
 */
final class ZipWriteProgress implements ZipWriteListener {
	final ZipCompressThread thread;
	private long lastUpdate;

	ZipWriteProgress(ZipCompressThread thread) {
		this.thread = thread;
	}

	@Override
	public final void onProgress(long done, long total) {
		ZipArchiveTask task = thread.owner;
		task.entryProgress = (int) (done * 100 / total);
		task.overallProgress = (int) ((task.entries.doneSize + done) * 100 / Math.max(task.entries.totalSize, 1));
		if (System.currentTimeMillis() - lastUpdate > 100) {
			task.progressHandler.sendEmptyMessage(1);
			lastUpdate = System.currentTimeMillis();
		}
	}

	@Override
	public final boolean isCancelled() {
		return thread.owner.archiveEntry.cancelled;
	}
}
