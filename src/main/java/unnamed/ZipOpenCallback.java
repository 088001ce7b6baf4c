package unnamed;

import java.io.File;

/**
 * Opens a zip file as a page of the pane it was tapped in.
 */
final class ZipOpenCallback implements FileCallback {
	private final EditorLauncher chooser;

	ZipOpenCallback(EditorLauncher chooser) {
		this.chooser = chooser;
	}

	@Override
	public final void onFile(File file) {
		FileOpeners.openPath(chooser.getActivityContext(), file.getPath());
	}
}
