package unnamed;

/** Lists the path afresh, then selects (select) or highlights the pane's pendingNames. */
final class NavigateTask extends NewFolderTask {
	final boolean select;

	NavigateTask(FtpFileList ftp, boolean select) {
		super(ftp, true);
		this.select = select;
	}

	@Override
	final void show() {
		ftp.scrollToTop(false);
		FtpFileList.applyPendingMarks(ftp, select);
	}
}
