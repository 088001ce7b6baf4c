package unnamed;

import android.content.DialogInterface;

/** Cancelling the connection dialog goes back to the saved list. */
final class ConfigDialogCancelListener implements DialogInterface.OnCancelListener {
	final ContextHelper helper;

	ConfigDialogCancelListener(ContextHelper helper) {
		this.helper = helper;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		FtpConfigs.showListIfNotEmpty(helper);
	}
}
