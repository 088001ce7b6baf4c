/*
 * start registers this task on the controller and fetches info.url on a new thread; each callback
 * calls done(), which frees that slot and closes the progress dialog, before saving and installing
 * or reporting.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import bin.mt.mpro.Main;

/**
 * Downloads the new version's APK into the cache and hands it to the installer.
 */
public final class UpdateTask implements DownloadCallback {
	private final AboutController controller;
	private final UpdateInfo info;
	private ProgressDialogHelper progress;

	UpdateTask(AboutController controller, UpdateInfo info) {
		this.controller = controller;
		this.info = info;
	}

	void start() {
		// Only one download at a time: start while another runs does nothing.
		if (controller.updateTask != null) return;
		controller.updateTask = this;
		progress = new ProgressDialogHelper(controller.context.main, R.string.message_downloading).show();
		new Thread(new HttpFetchTask(0, info.url, this)).start();
	}

	private Main done() {
		controller.updateTask = null;
		progress.dismissQuietly();
		return controller.context.main;
	}

	@Override
	public void onSuccess(byte[] data) {
		Main main = done();
		// Uses the internal cache when there is no external one; the file is named
		// update-<versionName>.apk.
		File file = new File(main.getExternalCacheDir() != null ? main.getExternalCacheDir() : main.getCacheDir(), "update-" + info.versionName + ".apk");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(data);
		} catch (IOException e) {
			// A failed write reports through onError, which calls done() again before showing the
			// error.
			onError(e);
			return;
		}
		AboutController.installApk(controller, file);
	}

	@Override
	public void onIoError(IOException e) {
		done().showToast(R.string.connect_failed);
	}

	@Override
	public void onError(Throwable e) {
		done().showError(e, false);
	}
}
