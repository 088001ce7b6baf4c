/*
 * Copies the selected FTP entries into a local folder, with a progress dialog. CopyTask fills the
 * shared CopyQueue (progress) and updates the dialog (session) from a background thread. It posts
 * numbered messages to CopyControllerHandler, which applies them on the handler's thread. The
 * TransferListener adds transferred bytes to the queue and checks for cancellation.
 */
package unnamed;

import android.os.Handler;

public final class CopyController {
	public final FtpFileList host;
	public final FileListFragment source;
	final Handler handler;
	ProgressDialogHolder session;
	CopyQueue progress;
	OperationListener listener;
	TransferListener callback;
	
	public CopyController(FtpFileList src, FileListFragment ui) {
		handler = new CopyControllerHandler(this);
		// Each transferred chunk adds its length to doneSize, and the listener returns true only
		// while the dialog is not cancelled.
		callback = new TransferListener(handler) {
			@Override
			boolean onTransferred(int length) {
				progress.doneSize += length;
				return !session.cancelled;
			}
		};
		listener = new OperationListener(handler, callback);
		host = src;
		source = ui;
	}
	
	public final void promptNewFolder() {
		String message = host.getString(R.string.text_ftp_warning, source.path);
		host.contextHelper.newDialogBuilder()
				.setTitle(R.string.text_ftp_warning)
				.setMessage(message)
				.setPositiveButton(R.string.proceed, new NewFolderClickListener(this))
				.setNegativeButton(R.string.cancel, null)
				.show();
	}
	
	/**
	 * Recursively queues everything under subPath. Children are added before their subfolders are
	 * descended into, so a folder always precedes its contents in the queue.
	 */
	final void copyDirectory(String subPath) {
		if(session.cancelled) return;
		// The host path is extended by subPath before listing, so list() reads the subfolder.
		host.setPath(host.path + subPath);
		RemoteFile[] files = host.ftpClient.list();
		for(int i = 0; i < files.length; i++) {
			if(EntryFilter.isSpecial(files[i])) continue;
			// Type 1 is treated as a directory.
			CopyEntry file = new CopyEntry(subPath + files[i].name, files[i].type == 1, 
					files[i].size, files[i].date.getTime());
			progress.add(file);
			if(file.directory) {
				copyDirectory(subPath + files[i].name + "/");
			}
		}
		// Posts message 0 so the scan summary refreshes once per scanned folder.
		handler.sendEmptyMessage(0);
	}
}
