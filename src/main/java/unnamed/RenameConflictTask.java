/*
 * Applies the previewed batch renames in the background, one index at a time, posting each old
 * name to the progress dialog through the handler. Unchanged or empty new names are skipped;
 * case-only changes go through a timestamped middle name; other names are refused when already
 * taken. Successes go to pendingNames and failures to conflicts, which onPostExecute lists after
 * reloading the listing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import bin.mt.mpro.R;

final class RenameConflictTask extends AsyncTask {
	
	final PreviewDialogTask owner;
	
	final String[] oldNames;
	final String[] newNames;
	final String folder;
	final ArrayList conflicts;
	final AlertDialogHolder dialog;
	/** Message 0 shows the name in obj in the progress dialog. */
	final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dialog.setMessage((String) msg.obj);
		}
	};
	
	RenameConflictTask(PreviewDialogTask owner, String[] oldNames, String[] newNames, String folder, ArrayList conflicts, AlertDialogHolder dialog) {
		this.owner = owner;
		this.oldNames = oldNames;
		this.newNames = newNames;
		this.folder = folder;
		this.conflicts = conflicts;
		this.dialog = dialog;
	}
	
	@Override
	protected final void doInBackground() {
		owner.session.ftp.reconnectClient();
		
		String oldName, newName;
		for (int i = 0; i < oldNames.length; i++) {
			handler.sendMessage(handler.obtainMessage(0, oldNames[i]));
			
			oldName = oldNames[i];
			newName = newNames[i];
			
			if (newName.equals(oldName) || newName.length() == 0) {
				continue;
			}
			
			// For example, folder /d/ and a.txt to A.txt renames /d/a.txt to /d/a.txt_ plus the
			// current millis, then to /d/A.txt; if the first step fails, the second is not tried.
			if (newName.equalsIgnoreCase(oldName)) {
				//大文字小文字だけの変更は、一時的な名前を経由する
				String oldPath = folder + oldName;
				String middleName = oldPath + "_" + System.currentTimeMillis(); //日時をくっつけて、被りを防ぐ
				String finalName = folder + newName;
				
				if (owner.session.rename(oldPath, middleName) && owner.session.rename(middleName, finalName)) {
					owner.session.ftp.pendingNames.add(newName);
				}
				else {
					conflicts.add(oldName);
				}
			}
			else if (owner.session.isTakenName(newName)) {
				conflicts.add(oldName);
				continue;
			}
			else if (owner.session.rename(folder + oldName, folder + newName)) {
				owner.session.ftp.pendingNames.add(newName);
			}
			else {
				conflicts.add(oldName);
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
	}
	
	@Override
	protected final void onError(Exception e) {
		owner.session.ftp.contextHelper.reportError(e);
	}
	
	@Override
	protected final void onPostExecute() {
		owner.session.ftp.updateSelection(true, null, false);
		
		// With no failures, only a completion message is shown.
		if (conflicts.size() == 0) {
			owner.session.ftp.contextHelper.showError(R.string.message_renameComplete);
			return;
		}
		
		//失敗した名前の一覧を表示
		RenameDialogHolder session = owner.session;
		View content = session.ftp.contextHelper.inflate(R.layout.dialog_content_list_view);
		((TextView) content.findViewById(R.id.dialog_contentText)).setText(R.string.message_renameFailed);
		ListView listView = (ListView) content.findViewById(R.id.dialog_contentList);
		ListViewUtils.applyStyle(listView);
		listView.setAdapter(new ArrayAdapter(session.ftp.contextHelper.main, R.layout.dialog_content_list_item, conflicts));
		session.ftp.contextHelper.newDialogBuilder().setView(content).setPositiveButton(R.string.dialog_ok, null).show();
	}
	
	@Override
	protected final void onFinally() {
		// The progress dialog created by RenameConfirmListener is closed here.
		dialog.dismiss();
	}
	
}
