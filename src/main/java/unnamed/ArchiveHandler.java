/*
 * Turns status codes posted to the owning ArchiveTask's handler into updates of its two-bar
 * progress dialog, reading the text and percentages stored on the owner. Code 0 refreshes the
 * title and message, and 1 refreshes both bars. Code 2 shows the final values and closes the
 * dialog, -1 closes it with a cancel notice, and -2 closes it after showing the error text. Codes
 * 2, -1 and -2 also put back a saved permission mode and refresh the selection. Any other code is
 * ignored.
 */
package unnamed;

import bin.mt.mpro.R;

import android.os.Handler;
import android.os.Message;

final class ArchiveHandler extends Handler {
	final ArchiveTask owner;
	ArchiveHandler(final ArchiveTask task){
		owner = task;
	}
	@Override
	public final void handleMessage(final Message msg){
		switch(msg.what){
			case 2:{
				owner.navigator.setTitle(owner.statusText);
				owner.navigator.setMessage(owner.currentName);
				owner.navigator.setProgress(owner.filePercent);
				owner.navigator.setSecondaryProgress(owner.overallPercent);
				// savedPath is set only when promptExtract had to chmod the target to 777, so this
				// puts its earlier mode back before the list refreshes.
				if(owner.savedPath != null) AppStartup.chmod(owner.savedPath, owner.savedMode);
				owner.activity.clearSelection();
				owner.activity.contextHelper.runTasks(new FileRecord[]{FileRecord.empty()});
				owner.job.updateSelection(false, null, false);
				owner.navigator.dialog.dismiss();
				return;
			}
			case 1:{
				owner.navigator.setProgress(owner.filePercent);
				owner.navigator.setSecondaryProgress(owner.overallPercent);
				return;
			}
			case 0:{
				owner.navigator.setTitle(owner.statusText);
				owner.navigator.setMessage(owner.currentName);
				return;
			}
			case -1:{
				if(owner.savedPath != null) AppStartup.chmod(owner.savedPath, owner.savedMode);
				owner.activity.contextHelper.runTasks(new FileRecord[]{FileRecord.empty()});
				owner.job.updateSelection(false, null, false);
				owner.navigator.dialog.dismiss();
				owner.activity.contextHelper.showMessage(R.string.canceled);
				return;
			}
			case -2:{
				if(owner.savedPath != null) AppStartup.chmod(owner.savedPath, owner.savedMode);
				// The sender must put a String in msg.obj, because it is cast without a check and
				// shown as the message text.
				owner.activity.contextHelper.showMessage((String)msg.obj);
				owner.activity.contextHelper.runTasks(new FileRecord[]{FileRecord.empty()});
				owner.job.updateSelection(false, null, false);
				owner.navigator.dialog.dismiss();
				return;
			}
		}
	}
}
