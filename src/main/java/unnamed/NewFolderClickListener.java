/*
 * Begins the download by running a CopyTask for the controller, with a blocking task bound to the
 * host's context helper.
 */
package unnamed;

import android.content.DialogInterface;

/** Starts the download once the warning is accepted. */
final class NewFolderClickListener implements DialogInterface.OnClickListener {
	final CopyController controller;

	NewFolderClickListener(CopyController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new CopyTask(controller, new BlockingTask(controller.host.contextHelper)).execute();
	}
}
