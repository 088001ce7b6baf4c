/*
 * A dialog button that opens the dialog for adding a new FTP connection setting, through the given
 * helper.
 */
package unnamed;

import android.content.DialogInterface;

final class NewConfigClickListener implements DialogInterface.OnClickListener {
	final ContextHelper helper;

	NewConfigClickListener(ContextHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		FtpConfigs.showNewConfigDialog(helper);
	}
}
