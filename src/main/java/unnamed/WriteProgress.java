/*
 * Sets both percentages of the owning ZipTask to done*100/total and posts message 1 at most every
 * 100 ms. Cancellation is read from the task's navigator.
 */
package unnamed;

/**
 * Follows the writing of the saved file into the zip (ZipEntryThread).
 */
final class WriteProgress implements ZipWriteListener {
	final ZipEntryThread thread;
	private long lastUpdate;

	WriteProgress(ZipEntryThread thread) {
		this.thread = thread;
	}

	@Override
	public final void onProgress(long done, long total) {
		ZipTask task = thread.owner;
		task.filePercent = task.overallPercent = (int) (done * 100 / total);
		if (System.currentTimeMillis() - lastUpdate > 100) {
			task.handler.sendEmptyMessage(1);
			lastUpdate = System.currentTimeMillis();
		}
	}

	@Override
	public final boolean isCancelled() {
		return thread.owner.navigator.cancelled;
	}
}
