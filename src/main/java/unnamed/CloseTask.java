package unnamed;

/** Logs out and closes the connection of a closed FTP pane. */
final class CloseTask extends Thread {
	final FtpFileList ftp;

	CloseTask(FtpFileList ftp) {
		this.ftp = ftp;
	}

	@Override
	public final void run() {
		ftp.ftpClient.disconnect(true);
	}
}
