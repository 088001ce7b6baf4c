package unnamed;

/** Opens a remote file: downloads it into the pane's temp folder and hands it on. */
final class OpenWithDialog {
	/** A null callback shows the "open as" dialog for the file. */
	static void show(FtpFileList ftp, FtpEntry entry, FileCallback callback) {
		WriteController controller;
		synchronized (WriteController.class) {
			if (WriteController.active != null) {
				return;
			}
			controller = WriteController.active = new WriteController(ftp, entry);
		}
		new WriteFileTask(controller, new FtpCachedFileCallback(callback, ftp, entry)).execute();
	}
}
