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
		final ArchiveTask task = this.owner;
		switch(msg.what){
			case 2:{
				task.navigator.setTitle(task.statusText);
				task.navigator.setMessage(task.currentName);
				task.navigator.setProgress(task.filePercent);
				task.navigator.setSecondaryProgress(task.overallPercent);
				if(task.savedPath != null) AppStartup.chmod(task.savedPath, task.savedMode);
				task.activity.clearSelection();
				task.activity.contextHelper.runTasks(new FileRecord[]{FileRecord.empty()});
				task.job.updateSelection(false, null, false);
				task.navigator.dialog.dismiss();
				return;
			}
			case 1:{
				task.navigator.setProgress(task.filePercent);
				task.navigator.setSecondaryProgress(task.overallPercent);
				return;
			}
			case 0:{
				task.navigator.setTitle(task.statusText);
				task.navigator.setMessage(task.currentName);
				return;
			}
			case -1:{
				if(task.savedPath != null) AppStartup.chmod(task.savedPath, task.savedMode);
				task.activity.contextHelper.runTasks(new FileRecord[]{FileRecord.empty()});
				task.job.updateSelection(false, null, false);
				task.navigator.dialog.dismiss();
				task.activity.contextHelper.showMessage(R.string.canceled);
				return;
			}
			case -2:{
				if(task.savedPath != null) AppStartup.chmod(task.savedPath, task.savedMode);
				task.activity.contextHelper.showMessage((String)msg.obj);
				task.activity.contextHelper.runTasks(new FileRecord[]{FileRecord.empty()});
				task.job.updateSelection(false, null, false);
				task.navigator.dialog.dismiss();
				return;
			}
		}
	}
}
