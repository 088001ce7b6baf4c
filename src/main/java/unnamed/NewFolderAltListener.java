/*
 * Handles the confirm button of the destination dialog. If the radio button is checked, it opens
 * activity.rootPath. Otherwise it checks the typed name, adds a trailing slash and opens rootPath
 * plus the name.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

final class NewFolderAltListener implements View.OnClickListener {
	private final ExtractToFolder owner;
	private final RadioButton radio;
	private final AlertDialogHolder dialog;
	private final EditText nameInput;
	NewFolderAltListener(final ExtractToFolder panel, final RadioButton radioBtn, final AlertDialogHolder dlg, final EditText input){
		owner = panel;
		radio = radioBtn;
		dialog = dlg;
		nameInput = input;
	}
	@Override
	public final void onClick(final View ignored){
		if(radio.isChecked()){
			owner.openFolder(owner.activity.rootPath);
			dialog.dismiss();
			return;
		}
		String name = nameInput.getText().toString().trim();
		// The dialog stays open on an invalid name, so the user can correct it.
		if(name.contains("\\") || name.startsWith("/") || name.contains("//")){
			owner.activity.contextHelper.showMessage(R.string.message_invalid_path);
			return;
		}
		dialog.dismiss();
		// For example, "out" becomes "out/", so the opened folder ends with a separator.
		if(!name.endsWith("/")) name = name + "/";
		owner.openFolder(owner.activity.rootPath + name);
	}
}
