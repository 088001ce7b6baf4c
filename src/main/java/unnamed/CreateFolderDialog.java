package unnamed;

import android.content.DialogInterface;

/** Deletes the FTP pane's selection, folders with all they hold (ApplyChangesTask runs it). */
final class CreateFolderDialog implements DialogInterface.OnClickListener {
	final FtpFileList ftp;
	AlertDialogHolder dialog;
	volatile boolean cancelled;

	CreateFolderDialog(FtpFileList ftp) {
		this.ftp = ftp;
	}

	/** Deletes the folder path after its contents; name is its own name. */
	final void renameDirectory(String path, String name) {
		ftp.setPath(path);
		for (RemoteFile file : ftp.ftpClient.list()) {
			if (cancelled) {
				return;
			}
			if (EntryFilter.isSpecial(file)) {
				continue;
			}
			if (file.type == 1) {
				renameDirectory(path + "/" + file.name, file.name);
			} else {
				renameFile(path + "/" + file.name, file.name);
			}
		}
		ftp.setPath(path.substring(0, path.lastIndexOf('/') + 1));
		ftp.ftpClient.rmdir(path);
	}

	final void renameFile(String path, String name) {
		ftp.ftpClient.delete(path);
	}

	/** The progress dialog's cancel button. */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		cancelled = true;
	}
}
