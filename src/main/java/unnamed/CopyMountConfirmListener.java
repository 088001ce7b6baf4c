/*
 * A dialog button handler that passes the opposite of item.enabled to ModeStateUtil.apply; a false
 * result shows an operation-failed toast, any other result asks the controller to prompt for a new
 * folder.
 */
package unnamed;

import android.content.DialogInterface;

public final class CopyMountConfirmListener implements DialogInterface.OnClickListener {
	private final CopyController controller;
	private final ModeState item;
	
	public CopyMountConfirmListener(CopyController controller, ModeState item) {
		this.controller = controller;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface dialog, int arg) {
		// Flips item.enabled. The warning prompt follows only if that succeeds.
		if(!ModeStateUtil.apply(item, !item.enabled)) {
			controller.host.contextHelper.showToast(R.string.operation_failed);
			return;
		}
		controller.promptNewFolder();
	}
}
