package unnamed;

import android.content.DialogInterface;

/**
 * Closing the extract dialog (FileBrowser2) puts back the mode of the folder opened up for it.
 */
final class NewFolderCancelListener implements DialogInterface.OnClickListener {
	private final FileBrowser2 browser;

	NewFolderCancelListener(FileBrowser2 browser) {
		this.browser = browser;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppStartup.chmod(browser.savedPath, browser.savedMode);
	}
}
