package unnamed;

/**
 * Progress of the file FileBrowser is copying: startTime holds its bytes done, and the dialog is
 * told at most every 200 ms.
 */
final class FileEntryListener implements EntryListener {
	private final FileBrowser owner;

	FileEntryListener(FileBrowser owner) {
		this.owner = owner;
	}

	@Override
	public final void onProgress(long done, long total) {
		owner.startTime = done;
		if (System.currentTimeMillis() - owner.lastLoadTime > 200) {
			owner.lastLoadTime = System.currentTimeMillis();
			owner.handler.sendEmptyMessage(6);
		}
	}

	@Override
	public final boolean isCancelled() {
		return owner.loadTask.cancelled;
	}
}
