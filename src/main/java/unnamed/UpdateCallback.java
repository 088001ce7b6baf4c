/*
 * Every callback first calls done(), which clears the controller's checking flag and closes the
 * loading dialog; onSuccess then parses the JSON answer and offers the download or reports, while
 * the error paths report only when not silent.
 */
package unnamed;

import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import bin.mt.mpro.Main;

/**
 * The update check's answer: a newer version is offered for download; when the user asked, he
 * also hears that there is none or that the check failed.
 */
final class UpdateCallback implements DownloadCallback {
	private final AboutController controller;
	private final LoadingDialog dialog;
	private final boolean silent;

	UpdateCallback(AboutController controller, LoadingDialog dialog, boolean silent) {
		this.controller = controller;
		this.dialog = dialog;
		this.silent = silent;
	}

	/**
	 * The dialog may be null; returns main so each caller can show its answer.
	 */
	private Main done() {
		controller.checking = false;
		if (dialog != null) dialog.dismiss();
		return controller.context.main;
	}

	@Override
	public void onSuccess(byte[] data) {
		Main main = done();
		try {
			UpdateInfo info = new UpdateInfo(new JSONObject(new String(data, StandardCharsets.UTF_8)));
			// checked is set once the answer parses, whether or not a newer version exists.
			controller.checked = true;
			if (info.isNewer()) {
				controller.updateInfo = info;
				new DialogBuilder(main).setTitle(main.getString(R.string.update_available, info.versionName)).setMessage(info.log)
						.setPositiveButton(R.string.menu_download, (d, which) -> new UpdateTask(controller, info).start())
						.setNegativeButton(R.string.cancel, null).show();
			} else if (!silent) {
				main.showToast(R.string.update_latest);
			}
		} catch (Exception e) {
			// A bad JSON answer or a failing version lookup goes to onError, which calls done() a
			// second time.
			onError(e);
		}
	}

	@Override
	public void onIoError(IOException e) {
		Main main = done();
		if (!silent) main.showToast(R.string.connect_failed);
	}

	@Override
	public void onError(Throwable e) {
		Main main = done();
		if (!silent) main.showError(e, false);
	}
}
