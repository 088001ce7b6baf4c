package unnamed;

import java.io.IOException;

/**
 * Renames an entry or folder of a zip page (FileTransfer): writes the zip again with the entries
 * renamed by ExtractProgressListener, then puts it in the archive's place.
 */
final class RenameThread extends Thread {
	final FileTransfer transfer;
	final String destination;

	RenameThread(FileTransfer transfer, String destination) {
		this.transfer = transfer;
		this.destination = destination;
	}

	@Override
	public final void run() {
		FileSource source = transfer.activity.fileSource;
		try {
			source.openWriter();
			source.copyEntries(new ExtractProgressListener(this, source.totalSize()));
			if (transfer.progressDialog.cancelled) {
				source.discard();
				transfer.handler.sendEmptyMessage(-1);
				return;
			}
			transfer.handler.sendEmptyMessage(3);
			source.replaceArchive();
			if (transfer.writablePath != null) {
				AppStartup.chmod(transfer.activity.path, "666");
				AppStartup.chown(transfer.activity.path, 0, 0);
			}
			transfer.handler.sendEmptyMessage(2);
		} catch (IOException e) {
			source.discard();
			transfer.handler.sendMessage(transfer.handler.obtainMessage(-2, e.getMessage()));
			if (transfer.writablePath != null)
				AppStartup.chmod(transfer.writablePath, transfer.permissions);
		}
	}
}
