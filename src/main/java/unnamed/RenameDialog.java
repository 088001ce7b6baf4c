/*
 * Rename dialog for a local file in folderPath. onConfirm renames after checking the new name, and
 * onPositive restores or swaps a backup whose name is the file name without its last four
 * characters. After every successful rename the new name is added to pendingNames and the fragment
 * is refreshed.
 */
package unnamed;

import android.net.Uri;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;

import java.io.File;

final class RenameDialog extends SingleInputDialog {
	final FileActionHandler owner;
	final String oldName;
	final String folderPath;
	
	RenameDialog(FileActionHandler owner, BaseActivity main, 
			int ok, String name, String folderPath) {
		super(main, ok);
		this.owner = owner;
		this.oldName = name;
		this.folderPath = folderPath;
	}
	
	@Override
	protected final void onConfirm() {
		String name = getText();
		// An unchanged or empty name closes the dialog and does nothing.
		if(name.equals(oldName) || name.length() == 0) {
			dialog.dismiss();
			return;
		}
		
		// Separators are rejected so the new name cannot reach outside folderPath.
		if(name.contains("\\") || name.contains("/")) {
			owner.fragment.contextHelper.showToast(R.string.access_denied);
			return;
		}
		
		// Case-only change: rename through a temporary name first
		if(name.equalsIgnoreCase(oldName)) {
			// Example: "Readme.txt" to "README.txt" first goes to "Readme.txt_<millis>" and then
			// to "README.txt", so a filesystem that ignores case still sees two distinct names.
			String tempName = oldName + "_" + System.currentTimeMillis();
			
			String oldPath = folderPath + oldName;
			String tempPath = folderPath + tempName;
			String newPath = folderPath + name;
			
			boolean success = FileStreams.renameFile(oldPath, tempPath);
			if(success) {
				success = FileStreams.renameFile(tempPath, newPath);
				if(success) {
					owner.fragment.pendingNames.add(name);
					owner.fragment.updateSelection(true, null, false);
					owner.fragment.contextHelper.dispatchTask(owner.fragment, 
							FileRecord.of(owner.fragment));
					dialog.dismiss();
					return;
				}
			}
			// Either rename failing ends here. If only the second failed, the file keeps the
			// temporary name.
			dialog.dismiss();
			owner.fragment.contextHelper.showToast(R.string.unknown_error);
			return;
		}
		
		// This check runs only for real name changes. The case-only path above skips it, since the
		// old file would match.
		if(FileStreams.exists(folderPath + name)) {
			owner.fragment.contextHelper.showToast(R.string.file_exists);
			return;
		}
		
		boolean success = FileStreams.renameFile(folderPath + oldName, folderPath + name);
		if(success) {
			App.onFileMoved(folderPath + oldName, folderPath + name);
			owner.fragment.pendingNames.add(name);
			owner.fragment.updateSelection(true, null, false);
			owner.fragment.contextHelper.dispatchTask(owner.fragment, 
					FileRecord.of(owner.fragment), FileRecord.empty());
			dialog.dismiss();
		} else {
			dialog.dismiss();
			owner.fragment.contextHelper.showToast(R.string.unknown_error);
		}
	}
	
	@Override
	protected final void onPositive() {
		File file = new File(folderPath + oldName);
		File backup = new File(folderPath + oldName.substring(0, oldName.length() - 4));
		boolean success;
		// If the target exists, the two files swap names. Otherwise the file is simply renamed.
		if(FileStreams.exists(backup)) {
			Uri uri = UriResolver.resolve(folderPath);
			if(uri != null) {
				success = DocumentRenamer.renameDocument(App.instance, uri.toString(), file.getName(), backup.getName());
			} else {
				// Swap the two files through a temporary file
				File temp = FileStreams.uniqueFile(new File(file.getPath() + ".tmp"));
				// Short-circuiting stops at the first failed step. The order is backup to temp,
				// then file to backup, then temp to file.
				success = backup.renameTo(temp) && file.renameTo(backup) && temp.renameTo(file);
				// A backup left under the temporary name gets its own name back.
				if(!success && temp.exists() && !backup.exists()) temp.renameTo(backup);
			}
			if(success) {
				ForbidTipDialog.showForbidTipText(owner.fragment.contextHelper.main, 
						"restore_backup", owner.fragment.contextHelper.formatString(R.string.text_backup_restored
						, backup.getName()), true);
			}
		} else {
			success = FileStreams.renameFile(file, backup);
		}
		if(!success) {
			owner.fragment.contextHelper.showToast(R.string.unknown_error);
			return;
		}
		// Registers the backup's name, which the file now carries after either branch.
		owner.fragment.pendingNames.add(backup.getName());
		App.onFileMoved(file.getPath(), backup.getPath());
		owner.fragment.updateSelection(true, null, false);
		owner.fragment.contextHelper.dispatchTask(owner.fragment, 
				FileRecord.of(owner.fragment), FileRecord.empty());
	}

}
