/*
 * Starts loading when its dialog button is clicked. It shows a progress dialog named after two
 * root paths, sets its message, and hands the work to a DirectoryLoadThread.
 */
package unnamed;

import android.content.DialogInterface;

final class ExtractStartListener implements DialogInterface.OnClickListener
{
	private final FileBrowser browser;

	ExtractStartListener(FileBrowser browser)
	{
		this.browser = browser;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		FileBrowser fileBrowser = this.browser;
		// loadTask must be assigned before the thread starts, because the thread and the handler
		// read it through the browser.
		fileBrowser.loadTask = new ProgressDialogHolder(
				fileBrowser.context.contextHelper,
				FileBrowser.getFileName(fileBrowser.context.rootPath),
				FileBrowser.getFileName(browser.settings.rootPath));
		fileBrowser.loadTask.setMessageId(R.string.collecting);
		fileBrowser.loadTask.dialog.show();
		new DirectoryLoadThread(fileBrowser).start();
	}
}
