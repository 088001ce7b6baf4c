/*
 * Click handler for the go-to dialog that passes the field, check box, context, hex view and
 * dialog to GotoDialog.submitOffset; it keeps no other state.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import bin.mt.hex.HexEditView;

final class GotoClickListener implements View.OnClickListener {
	private final EditText editText;
	private final CheckBox checkBox;
	private final Context context;
	private final HexEditView view;
	private final AlertDialogHolder dialog;

	GotoClickListener(EditText editText, CheckBox checkBox, Context context, HexEditView view, AlertDialogHolder dialog) {
		this.editText = editText;
		this.checkBox = checkBox;
		this.context = context;
		this.view = view;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		GotoDialog.submitOffset(editText, checkBox, context, view, dialog);
	}
}
