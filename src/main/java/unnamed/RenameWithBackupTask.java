/*
 * Performs a case-only rename as two server renames in the background: from backupName to newName,
 * then from newName to targetName. As RenameInputDialog passes them, these are the old path, the
 * timestamped middle path and the final path. oldName holds the bare new name, which is queued in
 * pendingNames before the listing reloads.
 */
package unnamed;

import bin.mt.mpro.R;

final class RenameWithBackupTask extends AsyncTask {
	
	final RenameInputDialog owner;
	final String backupName;
	final String newName; //一時ファイル
	final String targetName; //目的地
	final String oldName;
	
	RenameWithBackupTask(RenameInputDialog owner, String backupName, String newName, String targetName, String oldName) {
		this.owner = owner;
		this.backupName = backupName;
		this.newName = newName;
		this.targetName = targetName;
		this.oldName = oldName;
	}
	
	@Override
	protected final void doInBackground() {
		owner.session.ftp.reconnectClient();
		owner.session.ftp.ftpClient.rename(backupName, newName);
		owner.session.ftp.ftpClient.rename(newName, targetName);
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
		owner.session.ftp.pendingNames.add(oldName);
		owner.session.ftp.updateSelection(true, null, false);
	}
	
	@Override
	protected final void onFinally() {
		dismissProgress();
	}
	
}
