/*
 * Passes a click to HexSelectionDialog.applySelection along with the start and end fields, the
 * context, the hex view and the dialog holder captured at construction. The clicked view itself is
 * not handed on.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import bin.mt.hex.HexEditView;

final class ApplySelectionListener implements View.OnClickListener {
	private final EditText startEdit;
	private final Context context;
	private final EditText endEdit;
	private final HexEditView view;
	private final AlertDialogHolder dialog;

	ApplySelectionListener(EditText startEdit, Context context, EditText endEdit, HexEditView view, AlertDialogHolder dialog) {
		this.startEdit = startEdit;
		this.context = context;
		this.endEdit = endEdit;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		HexSelectionDialog.applySelection(startEdit, context, endEdit, view, dialog);
	}
}
