/*
 * Wraps a FileCallback for a file downloaded from FTP. If no next callback exists, the file goes
 * to the file action dialog with the entry's MIME type. Afterwards a StaleFileCleaner is
 * registered under the page id.
 */
package unnamed;

import bin.mt.mpro.Main;

import java.io.File;

final class FtpCachedFileCallback implements FileCallback {
	private final FileCallback next;
	private final FtpFileList host;
	private final FtpEntry entry;
	FtpCachedFileCallback(FileCallback next, FtpFileList host, FtpEntry entry) {
		this.next = next;
		this.host = host;
		this.entry = entry;
	}

	@Override
	public final void onFile(File file) {
		// Reads the timestamp before the file is handed on, so the cleaner gets the value from
		// before any later change.
		long lastModified = file.lastModified();
		if(next == null) {
			FileActionDialog.show(host, file, entry.mimeType);
		} else {
			next.onFile(file);
		}
		Main.pendingRunnables.put(host.pageId, new StaleFileCleaner(file, lastModified, 
				host, entry));
	}
}
