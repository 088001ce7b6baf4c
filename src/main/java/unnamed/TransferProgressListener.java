/*
 * Reports copy progress to FileTransferTask as a whole percent and wakes its UI handler only when
 * that percent changes.
 */
package unnamed;

/**
 * Progress of the file FileTransferTask is copying, as pendingIndex in percent.
 */
final class TransferProgressListener implements EntryListener {
	private final FileTransferTask owner;

	TransferProgressListener(FileTransferTask owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(long done, long total) {
		// max(1, total) keeps a zero total from dividing by zero; 50 of 200 bytes gives 25.
		int percent = (int) (done * 100 / Math.max(1, total));
		if (percent != owner.pendingIndex) {
			owner.pendingIndex = percent;
			owner.uiHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public final boolean isCancelled() {
		return owner.progressPanel.cancelled;
	}
}
