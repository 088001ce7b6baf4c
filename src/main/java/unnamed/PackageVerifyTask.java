package unnamed;

import java.io.File;

import bin.mt.mpro.BaseActivity;

/**
 * Checks the package's APK off the UI thread: it must be size bytes long and its signature must
 * hold; else the result's text is shown.
 */
final class PackageVerifyTask extends Thread {
	private final BaseActivity activity;
	private final int size;
	private final PackageCheckResult result;

	PackageVerifyTask(BaseActivity activity, int size, PackageCheckResult result) {
		this.activity = activity;
		this.size = size;
		this.result = result;
	}

	@Override
	public void run() {
		final File apk = new File(result.info.applicationInfo.sourceDir);
		if (apk.length() != size || VerifyTask.verify(apk) != null)
			activity.runOnUiThread(() -> activity.showText(result.name));
	}
}
