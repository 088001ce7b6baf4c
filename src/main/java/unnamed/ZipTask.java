package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Saves a file changed outside back into a zip page's archive as the entry it came from
 * (ZipEntryThread), keeping the entry's method. The handler codes are those of ExtractHandler.
 */
class ZipTask {
	final ArscResult activity;
	final ZipEntry entry;
	final File sourceFile;
	DualProgressPanel navigator;
	String statusText, currentName, savedPath, savedMode;
	long doneBytes;
	int filePercent, overallPercent;
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 0 || message.what == 3) {
				navigator.setTitle(statusText);
				navigator.setMessage(currentName);
			}
			if (message.what == 1 || message.what == 3) {
				navigator.setProgress(filePercent);
				navigator.setSecondaryProgress(overallPercent);
			}
			if (message.what < 0 || message.what == 2)
				navigator.dialog.dismiss();
			if (savedPath != null && (message.what == -1 || message.what == 2))
				AppStartup.chmod(savedPath, savedMode);
			if (message.what == 2) {
				activity.reload();
				activity.contextHelper.runTasks(FileRecord.of(AppStartup.normalizePath(new File(activity.path).getParent())));
			} else if (message.what == -1)
				activity.contextHelper.showToast(R.string.operation_cancelled);
			else if (message.what == -2)
				activity.contextHelper.showMessage((String) message.obj);
		}
	};

	ZipTask(ArscResult activity, ZipEntry entry, File sourceFile) {
		this.activity = activity;
		this.entry = entry;
		this.sourceFile = sourceFile;
	}

	final void run() {
		if (openUp()) {
			navigator = new DualProgressPanel(activity.contextHelper).setDefaultTitle().setMessage("..").show();
			new ZipEntryThread(this).start();
		}
	}

	/**
	 * Opens up the archive's folder when it cannot be written; false when that failed.
	 */
	final boolean openUp() {
		File folder = new File(activity.path).getParentFile();
		if (!FileStreams.canWrite(folder)) {
			savedMode = AppStartup.getMode(folder.getPath());
			if (savedMode.length() == 9) {
				savedMode = AppStartup.convertMode(savedMode, false);
				AppStartup.chmod(folder.getPath(), "777");
				if (folder.canWrite())
					savedPath = folder.getPath();
				else
					AppStartup.chmod(folder.getPath(), savedMode);
			}
			if (savedPath == null) {
				activity.contextHelper.showMessage(activity.contextHelper.formatString(R.string.no_write_permission, folder.getPath()));
				return false;
			}
		}
		return true;
	}
}
