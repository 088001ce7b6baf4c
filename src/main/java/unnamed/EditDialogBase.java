/*
 * Base for a three-field edit dialog (name, extension, folder), built from one layout. Subclasses
 * implement onConfirm, which runs when the positive button is tapped. Because the positive
 * button's listener is swapped after showing, the dialog stays open until the subclass dismisses
 * it. Focus is requested through a delayed handler message.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

public abstract class EditDialogBase implements DialogInterface.OnClickListener, View.OnClickListener {
	final ContextHelper host;
	final EditText nameInput;
	final EditText extInput;
	final EditText folderInput;
	public final AlertDialogHolder dialog;
	
	public EditDialogBase(ContextHelper host) {
		this.host = host;
		View view = host.inflate(R.layout.dlg_add_file_bk);
		nameInput = (EditText) view.findViewById(R.id.dlg_edit_name);
		extInput = (EditText) view.findViewById(R.id.dlg_edit_ext);
		folderInput = (EditText) view.findViewById(R.id.dlg_edit_folder);
		dialog = host.newDialogBuilder().setView(view)
			.create();
		// These listeners are set before show(). The positive one is replaced in showDialog.
		dialog.setButton(DialogInterface.BUTTON_POSITIVE, host.getString(R.string.preview), this);
		dialog.setButton(DialogInterface.BUTTON_NEGATIVE, host.getString(R.string.cancel), this);
	}
	
	public final String getNameText() {
		return nameInput.getText().toString();
	}
	
	@Override
	public void onClick(DialogInterface dialog, int pos) {
		
	}
	
	@Override
	public void onClick(View v) {
		onConfirm();
	}
	
	public abstract void onConfirm();
	
	public final String getFolderText() {
		return folderInput.getText().toString();
	}
	
	@SuppressLint("HandlerLeak")
	public final EditDialogBase showDialog() {
		// Message 0, sent 200 ms after showing, lets DelayedFocusHandler act on the shown dialog.
		Handler h = new DelayedFocusHandler(this);
		dialog.show();
		// Replace the default listener so the dialog stays open until onConfirm dismisses it
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(this);
		h.sendEmptyMessageDelayed(0, 200);
		return this;
	}

	public final String getExtText() {
		return extInput.getText().toString();
	}
}
