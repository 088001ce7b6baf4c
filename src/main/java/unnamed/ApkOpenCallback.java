package unnamed;

import java.io.File;

/**
 * Shows an APK file's details, with its install and open actions.
 */
final class ApkOpenCallback implements FileCallback {
	private final EditorLauncher chooser;

	ApkOpenCallback(EditorLauncher chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void onFile(File file) {
		new ApkInstallDialog(chooser.getActivityContext(), file.getPath());
	}
}
