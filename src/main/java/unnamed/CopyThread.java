/*
 * Runs off the UI thread and reports to controller.handler by code: -1 after a cancel, 3 before
 * the replace, 2 when done, and -2 with the error message on an IOException. discard() is called
 * both on cancel and on failure.
 */
package unnamed;

import java.io.IOException;

/**
 * Deletes the selected entries of a zip page (ExtractController): writes the zip again without
 * them (CopyProgressListener), then puts it in the archive's place.
 */
final class CopyThread extends Thread {
	final ExtractController controller;

	CopyThread(ExtractController controller) {
		this.controller = controller;
	}

	@Override
	public final void run() {
		FileSource source = controller.activity.fileSource;
		try {
			source.openWriter();
			source.copyEntries(new CopyProgressListener(this, controller.activity.getSelectedItems(), source.totalSize()));
			if (controller.progressDialog.cancelled) {
				source.discard();
				controller.handler.sendEmptyMessage(-1);
				return;
			}
			controller.handler.sendEmptyMessage(3);
			source.replaceArchive();
			// When permissionPath is set, the new archive gets mode 666 and owner 0:0.
			if (controller.permissionPath != null) {
				AppStartup.chmod(controller.activity.path, "666");
				AppStartup.chown(controller.activity.path, 0, 0);
			}
			controller.handler.sendEmptyMessage(2);
		} catch (IOException e) {
			source.discard();
			controller.handler.sendMessage(controller.handler.obtainMessage(-2, e.getMessage()));
			// On failure, the permissions held by the controller are put back on permissionPath.
			if (controller.permissionPath != null)
				AppStartup.chmod(controller.permissionPath, controller.permissions);
		}
	}
}
