package unnamed;

/**
 * Shows the search's progress in percent (ZipSearchDialog) on the UI thread.
 */
final class ProgressRunnable implements Runnable {
	final ZipSearchDialogBase search;
	final int progress;

	ProgressRunnable(ZipSearchDialogBase search, int progress) {
		this.search = search;
		this.progress = progress;
	}

	@Override
	public final void run() {
		search.searchTask.setProgress(progress);
	}
}
