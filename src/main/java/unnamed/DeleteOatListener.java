/*
 * Confirming deletes file; on failure only a toast shows, otherwise the app is told the path was
 * deleted and the page's current folder is listed again.
 */
package unnamed;

import android.content.DialogInterface;

import bin.mt.mpro.App;

import java.io.File;

/**
 * Deletes a compiled-code file after the page asked.
 */
final class DeleteOatListener implements DialogInterface.OnClickListener {
	private final FileListFragment page;
	private final File file;

	DeleteOatListener(FileListFragment page, File file) {
		this.page = page;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!FileStreams.delete(file)) {
			page.contextHelper.showToast(R.string.unknown_error);
			return;
		}
		App.onFilesDeleted(new String[]{file.getPath()});
		page.contextHelper.runTasks(FileRecord.of(page.currentPath));
	}
}
