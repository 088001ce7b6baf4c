package unnamed;

import android.os.Handler;
import android.os.Message;

import bin.mt.mpro.Main;
import bin.mt.mpro.R;

import java.io.File;

/**
 * Ends the extraction of an archive entry to open it: 0 hands the file to the callback, or
 * without one offers the ways to open it; -1 shows the error. From a zip page it then waits for
 * Main's next resume (run): a file changed meanwhile may be saved back into the zip.
 */
final class DownloadFileState extends Handler implements Runnable {
	final ProgressDialogHelper dialog;
	final ActivityContext<?> page;
	final FileCallback callback;
	final FileEntry entry;
	private File file;
	private long lastModified;

	DownloadFileState(ProgressDialogHelper dialog, ActivityContext<?> page, FileCallback callback, FileEntry entry) {
		this.dialog = dialog;
		this.page = page;
		this.callback = callback;
		this.entry = entry;
	}

	@Override
	public final void handleMessage(Message message) {
		dialog.dismissQuietly();
		if (message.what != 0) {
			page.contextHelper.showMessage((String) message.obj);
			return;
		}
		file = (File) message.obj;
		lastModified = file.lastModified();
		if (callback != null)
			callback.onFile(file);
		else
			FileActionDialog.show(page, file, CopyItem.typeOf(file.getName()));
		if (page instanceof ArscResult)
			Main.pendingRunnables.put(page.pageId, this);
	}

	@Override
	public final void run() {
		if (!page.closed && file.exists() && file.lastModified() != lastModified)
			FileActionDialogs.confirmSave((ArscResult) page, (FileItem) entry, file, page.getString(R.string.zip_file_changed, entry.name));
	}
}
