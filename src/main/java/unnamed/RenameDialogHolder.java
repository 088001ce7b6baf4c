package unnamed;

/** The FTP pane's rename: one entry (RenameInputDialog) or several (PreviewDialogTask as editor). */
final class RenameDialogHolder {
	final FtpFileList ftp;
	EditDialogBase editor;

	RenameDialogHolder(FtpFileList ftp) {
		this.ftp = ftp;
	}

	/** False when the server refuses. */
	final boolean rename(String from, String to) {
		try {
			ftp.ftpClient.rename(from, to);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/** Whether an entry of the listed folder has this name, ignoring case. */
	final boolean isTakenName(String name) {
		for (FtpEntry entry : ftp.entries) {
			if (!entry.isDotEntry() && entry.name.equalsIgnoreCase(name)) {
				return true;
			}
		}
		return false;
	}
}
