package unnamed;

import android.content.DialogInterface;

/**
 * The buttons of the delete prompt (ExtractController): OK deletes; the other puts back the mode
 * of a folder that was opened up for it.
 */
final class RetryClickListener implements DialogInterface.OnClickListener {
	private final ExtractController controller;

	RetryClickListener(ExtractController controller) {
		this.controller = controller;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)
			controller.startCopy();
		else if (controller.permissionPath != null)
			AppStartup.chmod(controller.permissionPath, controller.permissions);
	}
}
