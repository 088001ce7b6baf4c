package unnamed;

import android.content.DialogInterface;

/**
 * The properties dialog's button for an APK: its package details.
 */
final class ExtraInfoListener implements DialogInterface.OnClickListener {
	private final PropertiesDialog dialog;
	private final CopyItem item;

	ExtraInfoListener(PropertiesDialog dialog, CopyItem item) {
		this.dialog = dialog;
		this.item = item;
	}

	@Override
	public final void onClick(DialogInterface d, int which) {
		new ApkInstallDialog(dialog.host, item.getPath());
	}
}
