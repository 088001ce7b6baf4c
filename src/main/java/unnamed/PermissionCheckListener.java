package unnamed;

import android.view.View;

/**
 * Shows the mode of the boxes as they are ticked.
 */
final class PermissionCheckListener implements View.OnClickListener {
	private final PermissionsDialog dialog;

	PermissionCheckListener(PermissionsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		dialog.getSymbolic();
		dialog.summaryText.setText(PermissionsDialog.formatPermissions(dialog.checkedState));
	}
}
