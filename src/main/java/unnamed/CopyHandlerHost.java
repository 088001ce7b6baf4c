package unnamed;

import android.os.Handler;

import java.io.File;
import java.util.HashMap;

/** An upload of the file pane's selection into the FTP pane's folder; FileCopyTask does the work. */
public final class CopyHandlerHost {
	final FileListFragment source;
	final FtpFileList ftp;
	final Handler handler = new CopyHostProgressHandler(this);
	/** Remote listings by folder, read once per upload. */
	final HashMap<String, RemoteFile[]> cache = new HashMap<>();
	CopyQueue queue;
	ProgressDialogHolder dialog;
	final TransferListener uploadMode = new TransferListener(handler) {
		@Override
		boolean onTransferred(int length) {
			queue.doneSize += length;
			return !dialog.cancelled;
		}
	};
	final OperationListener cancelFlag = new OperationListener(handler, uploadMode);

	public CopyHandlerHost(FileListFragment source, FtpFileList ftp) {
		this.source = source;
		this.ftp = ftp;
	}

	/** Queues everything below the local folder subPath (relative, ending with "/"). */
	final void addDirectory(String subPath) {
		File[] files = new File(source.path, subPath).listFiles();
		for (File file : files == null ? new File[0] : files) {
			if (dialog.cancelled) {
				return;
			}
			queue.add(new CopyEntry(subPath + file.getName(), file.isDirectory(), file.length(), file.lastModified()));
			if (file.isDirectory()) {
				addDirectory(subPath + file.getName() + "/");
			}
		}
		handler.sendEmptyMessage(0);
	}

	/** Whether the remote folder holds name. */
	final boolean isNameListed(String folder, String name) {
		return containsName(listing(folder), name);
	}

	/** Whether name is a folder there already, which needs no upload. */
	final boolean isNameInList(String folder, String name) {
		for (RemoteFile file : listing(folder)) {
			if (file.type == 1 && file.name.equals(name)) {
				return true;
			}
		}
		return false;
	}

	private RemoteFile[] listing(String folder) {
		RemoteFile[] files = cache.get(folder);
		if (files == null) {
			ftp.setPath(folder);
			files = ftp.ftpClient.list();
			cache.put(folder, files);
		}
		return files;
	}

	static boolean containsName(RemoteFile[] files, String name) {
		for (RemoteFile file : files) {
			if (file.name.equals(name)) {
				return true;
			}
		}
		return false;
	}
}
