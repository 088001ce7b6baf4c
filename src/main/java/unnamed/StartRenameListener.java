/*
 * Starts a batch rename once the preview is accepted. It closes the edit dialog and shows a
 * progress dialog that cannot be cancelled, starting with the first old name, so oldNames must not
 * be empty. It then starts FileMoveThread, which reports through RenameProgressHandler and shares
 * the failure list with it.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.ArrayList;

final class StartRenameListener implements DialogInterface.OnClickListener {
	private final RenamePreviewDialog parent;
	private final String[] oldNames;
	private final String[] newNames;
	private final String pattern;
	StartRenameListener(RenamePreviewDialog parent, 
			String[] oldNames, String[] newNames, String pattern) {
		this.parent = parent;
		this.oldNames = oldNames;
		this.newNames = newNames;
		this.pattern = pattern;
	}

	@Override
	public final void onClick(DialogInterface dialog0, int arg) {
		RenamePreviewDialog parent = this.parent;
		parent.owner.editDialog.dialog.dismiss();
		ArrayList items = new ArrayList();
		AlertDialogHolder dialog = parent.owner.fragment.contextHelper.newDialogBuilder().setTitle(R.string.step_renaming)
			.setMessage(oldNames[0]).setNotCancelable().show();
		RenameProgressHandler handler = new RenameProgressHandler(parent, dialog, items);
		new FileMoveThread(parent, oldNames, handler, newNames, pattern, items).start();
	}
}
