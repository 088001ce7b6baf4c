package unnamed;

/**
 * Asks again for the mount state of a page whose state was still pending.
 */
final class RefreshInfoTask implements Runnable {
	private final FileListFragment page;

	RefreshInfoTask(FileListFragment page) {
		this.page = page;
	}

	@Override
	public final void run() {
		page.modeState = ModeStateUtil.stateFor(page.currentPath);
		page.updateTitle();
	}
}
