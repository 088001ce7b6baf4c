/*
 * Renames one entry within its folder in the background, closing the input dialog and showing a
 * progress indicator first. On success the new name joins pendingNames and the listing reloads;
 * errors go to reportError.
 */
package unnamed;

import bin.mt.mpro.R;

final class SimpleRenameTask extends AsyncTask {
	
	final RenameInputDialog owner;
	final String newName;
	
	SimpleRenameTask(RenameInputDialog owner, String newName) {
		this.owner = owner;
		this.newName = newName;
	}
	
	@Override
	protected final void doInBackground() {
		owner.session.ftp.reconnectClient();
		owner.session.ftp.ftpClient.rename(owner.folder + owner.oldName, owner.folder + newName);
	}
	
	@Override
	protected final void onPreExecute() {
		owner.dialog.dismiss();
		showProgress(owner.session.ftp.contextHelper.main, R.string.processing);
	}
	
	@Override
	protected final void onError(Exception e) {
		owner.session.ftp.contextHelper.reportError(e);
	}
	
	@Override
	protected final void onPostExecute() {
		owner.session.ftp.pendingNames.add(newName);
		owner.session.ftp.updateSelection(true, null, false);
	}
	
	@Override
	protected final void onFinally() {
		dismissProgress();
	}
	
}
