package unnamed;

import java.io.File;

/**
 * Writes the clone under the new package name, then signs it when asked. Without a new name the
 * source is only signed. Progress and the end go to handler as CloneFinishCallback reads them.
 */
final class CloneTask extends Thread {
	final CloneFinishCallback handler;
	private final File srcFile;
	private final File outFile;
	private final boolean sign;
	private final String oldPkg;
	private final String newPkg;
	private final CloneCallback callback;

	CloneTask(CloneNameDialog owner, File srcFile, CloneFinishCallback handler, boolean sign, String oldPkg, String newPkg,
			File outFile, CloneCallback callback, ProgressHolder progress, ActivityContext session) {
		this.srcFile = srcFile;
		this.handler = handler;
		this.sign = sign;
		this.oldPkg = oldPkg;
		this.newPkg = newPkg;
		this.outFile = outFile;
		this.callback = callback;
	}

	@Override
	public final void run() {
		File temp = new File(outFile.getPath() + ".tmp");
		try {
			File cloned = newPkg == null ? srcFile : sign ? temp : outFile;
			if (newPkg != null)
				CloneNameDialog.cloneApk(srcFile, cloned, null, oldPkg, newPkg, new CloneProgressReporter(this));
			if (sign)
				ApkSigner.sign(cloned, outFile, new CloneStatusHandler(this));
			else
				handler.sendEmptyMessage(2);
			handler.post(() -> callback.onCloned(outFile));
		} catch (Exception e) {
			outFile.delete();
			ErrorLogger.log(e);
			handler.obtainMessage(-1, e.getMessage() != null ? e.getMessage() : e.toString()).sendToTarget();
		} finally {
			temp.delete();
		}
	}
}
