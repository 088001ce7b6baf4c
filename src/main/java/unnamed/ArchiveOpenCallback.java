package unnamed;

import android.app.Activity;

/**
 * Opens an entry of a RAR page, as FileMenuCallback does for a zip page: it is extracted into
 * the page's cache folder first.
 */
final class ArchiveOpenCallback implements EditorLauncher {
	final ArchiveFolderPage page;
	final RarPageEntry item;

	ArchiveOpenCallback(ArchiveFolderPage page, RarPageEntry item) {
		this.page = page;
		this.item = item;
	}

	@Override
	public final ActivityContext getActivityContext() {
		return page;
	}

	@Override
	public final void withFile(FileCallback callback) {
		FileDownloadLauncher.startDownload(page, item, callback);
	}

	@Override
	public final void launchActivity(Class<? extends Activity> activityClass) {
		FileDownloadLauncher.startDownload(page, item, new FileViewLauncher(page, activityClass));
	}

	@Override
	public final void openDefault() {
		FileDownloadLauncher.startDownload(page, item, null);
	}
}
