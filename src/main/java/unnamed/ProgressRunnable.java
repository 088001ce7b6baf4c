package unnamed;

/**
 * Shows the search's progress in percent (EntryScanTask) on the UI thread.
 */
final class ProgressRunnable implements Runnable {
	final SearchDialogBase2 search;
	final int progress;

	ProgressRunnable(SearchDialogBase2 search, int progress) {
		this.search = search;
		this.progress = progress;
	}

	@Override
	public final void run() {
		search.searchTask.setProgress(progress);
	}
}
