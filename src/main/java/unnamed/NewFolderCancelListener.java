package unnamed;

import android.content.DialogInterface;

/**
 * Closing the extract dialog (ExtractToFolder) puts back the mode of the folder opened up for it.
 */
final class NewFolderCancelListener implements DialogInterface.OnClickListener {
	private final ExtractToFolder browser;

	NewFolderCancelListener(ExtractToFolder browser) {
		this.browser = browser;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		AppStartup.chmod(browser.savedPath, browser.savedMode);
	}
}
