package unnamed;

/** Lists the path afresh and keeps the scroll position. */
final class LoadListingTask extends NewFolderTask {
	LoadListingTask(FtpFileList ftp) {
		super(ftp, true);
	}

	@Override
	final void show() {
		ftp.scrollToTop(false);
	}
}
