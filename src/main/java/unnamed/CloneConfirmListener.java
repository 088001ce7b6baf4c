package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.io.File;

/**
 * Starts the clone. Only a VIP user's own name is taken; anyone else keeps the suggested one. The
 * finished APK is shown in the APK dialog.
 */
final class CloneConfirmListener implements DialogInterface.OnClickListener {
	private final CloneNameDialog owner;
	private final EditText nameEdit;
	private final String suggestedName;
	private final String oldName;
	private final Spinner destSpinner;
	private final ActivityContext session;
	private final File srcFile;
	private final CheckBox signCheckBox;

	CloneConfirmListener(CloneNameDialog owner, EditText nameEdit, String suggestedName, String oldName, Spinner destSpinner,
			ActivityContext session, File srcFile, CheckBox signCheckBox) {
		this.owner = owner;
		this.nameEdit = nameEdit;
		this.suggestedName = suggestedName;
		this.oldName = oldName;
		this.destSpinner = destSpinner;
		this.session = session;
		this.srcFile = srcFile;
		this.signCheckBox = signCheckBox;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String newName = DeviceUtils.isVip() ? nameEdit.getText().toString().trim() : suggestedName;
		// OutputDirectory.fillSpinner lists the source's folder first, then the output folder.
		owner.outDir = destSpinner.getSelectedItemPosition() == 0 ? srcFile.getParentFile() : OutputDirectory.get();
		owner.startClone(srcFile, session, file -> new ApkInstallDialog(session, file.getPath()), oldName, newName,
				signCheckBox.isChecked());
	}
}
