package unnamed;

import android.content.DialogInterface;

/** Saves the reordered connections and refreshes the drawer. */
enum ListDismissListener implements DialogInterface.OnDismissListener {
	INSTANCE;

	@Override
	public final void onDismiss(DialogInterface dialog) {
		FtpConfigs.refresh();
	}
}
