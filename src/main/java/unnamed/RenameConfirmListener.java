/*
 * Handles Yes in the rename preview. It closes the template editor and shows a non-cancelable
 * progress dialog that first shows the first old name. It then starts RenameConflictTask with an
 * empty list that collects the old names of renames that fail.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

import bin.mt.mpro.R;

final class RenameConfirmListener implements DialogInterface.OnClickListener {
	
	private final PreviewDialogTask owner;
	private final String[] choices;
	private final String[] newNames;
	private final String folder;
	
	RenameConfirmListener(PreviewDialogTask owner, String[] choices, String[] newNames, String folder) {
		this.owner = owner;
		this.choices = choices;
		this.newNames = newNames;
		this.folder = folder;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.session.editor.dialog.dismiss();
		ArrayList list = new ArrayList();
		AlertDialogHolder dh = owner.session.ftp.contextHelper.newDialogBuilder()
				.setTitle(R.string.processing)
				.setMessage(choices[0])
				.setNotCancelable()
				.show();
		
		new RenameConflictTask(owner, choices, newNames, folder, list, dh).execute();
	}
	
}
