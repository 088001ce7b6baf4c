/*
 * Validates one new name for a single FTP entry and starts the matching rename task. An unchanged
 * or empty name just closes the dialog, and a name with a slash or backslash is refused. A
 * case-only change goes to RenameWithBackupTask via a timestamped middle path. A name matching an
 * existing non-dot entry, ignoring case, is refused; otherwise SimpleRenameTask runs.
 */
package unnamed;

import bin.mt.mpro.BaseActivity;
import bin.mt.mpro.R;

public final class RenameInputDialog extends SingleInputDialog {
	
	final RenameDialogHolder session;
	final String oldName;
	
	final String folder;
	
	public RenameInputDialog(RenameDialogHolder session, BaseActivity context, String oldName, String folder) {
		super(context);
		this.session = session;
		this.oldName = oldName;
		this.folder = folder;
	}
	
	@Override
	protected final void onConfirm() {
		String newName = getText();
		
		if (newName.equals(oldName) || newName.length() == 0) {
			dialog.dismiss();
			return;
		}
		
		if (newName.contains("\\") || newName.contains("/")) {
			session.ftp.contextHelper.showError(R.string.message_invalidFilename);
			return;
		}
		
		if (newName.equalsIgnoreCase(oldName)) {
			//大文字小文字だけの変更は、一時的な名前を経由する
			String oldPath = folder + oldName;
			String middleName = oldPath + "_" + System.currentTimeMillis(); //日時をくっつけて、被りを防ぐ
			String finalName = folder + newName;
			// The arguments are the old path, middle path, final path and bare new name, in that
			// order.
			new RenameWithBackupTask(this, oldPath, middleName, finalName, newName).execute();
			return;
		}
		
		for (FtpEntry entry : session.ftp.entries) {
			if (!entry.isDotEntry() && entry.name.equalsIgnoreCase(newName)) {
				session.ftp.contextHelper.showError(R.string.message_renameAlreadyExists);
				return;
			}
		}
		
		new SimpleRenameTask(this, newName).execute();
	}
	
}
