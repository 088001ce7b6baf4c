/*
 * Runs a batch over the FTP list's selected entries in the background. It reconnects, then passes
 * each entry's path and name to the owner's directory or file rename method. A non-cancelable
 * dialog shows meanwhile, and the listing reloads when the task ends.
 */
package unnamed;

import bin.mt.mpro.R;

final class ApplyChangesTask extends AsyncTask {
	
	final CreateFolderDialog owner;
	
	ApplyChangesTask(CreateFolderDialog owner) {
		this.owner = owner;
	}
	
	@Override
	protected final void doInBackground() {
		owner.ftp.reconnectClient();
		
		for (FtpEntry entry : owner.ftp.getSelectedItems()) {
			if (entry.isDirectory()) {
				owner.renameDirectory(entry.getPath(), entry.name);
			} else {
				owner.renameFile(entry.getPath(), entry.name);
			}
			// This is checked after each entry, so the entry in progress always completes before
			// the loop exits.
			if (owner.cancelled) {
				return;
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
		owner.dialog = owner.ftp.contextHelper.newDialogBuilder()
				.setNotCancelable()
				.setTitle(R.string.dialog_processing)
				.setMessage(R.string.processing__notify)
				.setPositiveButton(R.string.dialog_cancel, owner)
				.show();
	}
	
	@Override
	protected final void onError(Exception e) {
		owner.ftp.contextHelper.reportError(e);
	}
	
	@Override
	protected final void onPostExecute() {
		//NOP
	}
	
	@Override
	protected final void onFinally() {
		owner.ftp.loadListing();
		
		owner.dialog.dismiss();
	}
	
}
