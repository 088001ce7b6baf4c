/*
 * Button click handler for a value edit dialog: it passes the number watcher and the dialog to the
 * row's applyEdit, which does all the work.
 */
package unnamed;

import android.view.View;

final class EditDialogClickListener implements View.OnClickListener {
	private final ValueRow row;
	private final NumberInputWatcher watcher;
	private final AlertDialogHolder dialog;

	EditDialogClickListener(ValueRow row, NumberInputWatcher watcher, AlertDialogHolder dialog) {
		this.row = row;
		this.watcher = watcher;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		row.applyEdit(watcher, dialog);
	}
}
