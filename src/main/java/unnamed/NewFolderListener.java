package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

final class NewFolderListener implements View.OnClickListener {
	private final ExtractToFolder owner;
	private final RadioButton radio;
	private final AlertDialogHolder dialog;
	private final EditText nameInput;
	NewFolderListener(final ExtractToFolder panel, final RadioButton radioBtn, final AlertDialogHolder dlg, final EditText input){
		owner = panel;
		radio = radioBtn;
		dialog = dlg;
		nameInput = input;
	}
	@Override
	public final void onClick(final View ignored){
		final ExtractToFolder panel = this.owner;
		final RadioButton radioBtn = this.radio;
		final AlertDialogHolder dlg = this.dialog;
		final EditText input = this.nameInput;
		if(radioBtn.isChecked()){
			panel.openFolder(panel.activity.rootPath);
			dlg.dismiss();
			return;
		}
		String name = input.getText().toString().trim();
		if(name.contains("\\") || name.startsWith("/") || name.contains("//")){
			panel.activity.contextHelper.showMessage(R.string.message_invalid_path);
			return;
		}
		dlg.dismiss();
		if(!name.endsWith("/")) name = name + "/";
		panel.openFolder(panel.activity.rootPath + name);
	}
}
