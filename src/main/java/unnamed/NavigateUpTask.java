package unnamed;

/** Goes up to the parent folder and scrolls to the folder it left. */
final class NavigateUpTask extends NewFolderTask {
	NavigateUpTask(FtpFileList ftp) {
		super(ftp);
	}

	@Override
	protected final void onPreExecute() {
		ftp.moveToParent();
		ftp.navigateTo(ftp.path);
		super.onPreExecute();
	}

	@Override
	final void show() {
		ftp.scrollToTop(false);
		ftp.onPathChanged();
	}
}
