package unnamed;

import bin.mt.mpro.R;

import android.os.Handler;
import android.os.Message;

final class DirHandler extends Handler {
	final ExtractToFolder owner;
	DirHandler(final ExtractToFolder browser){
		owner = browser;
	}
	@Override
	public final void handleMessage(final Message msg){
		final ExtractToFolder browser = this.owner;
		switch(msg.what){
			case 2:{
				browser.navigator.setTitle(browser.statusText);
				browser.navigator.setMessage(browser.currentName);
				browser.navigator.setProgress(browser.percent);
				browser.navigator.setSecondaryProgress(browser.selectedId);
				if(browser.savedPath != null) AppStartup.chmod(browser.savedPath, browser.savedMode);
				browser.activity.clearSelection();
				browser.activity.contextHelper.runTasks(new FileRecord[]{FileRecord.empty()});
				browser.activity.updateSelection(false, null, false);
				browser.navigator.dialog.dismiss();
				return;
			}
			case 1:{
				browser.navigator.setProgress(browser.percent);
				browser.navigator.setSecondaryProgress(browser.selectedId);
				return;
			}
			case 0:{
				browser.navigator.setTitle(browser.statusText);
				browser.navigator.setMessage(browser.currentName);
				return;
			}
			case -1:{
				if(browser.savedPath != null) AppStartup.chmod(browser.savedPath, browser.savedMode);
				browser.activity.contextHelper.runTasks(new FileRecord[]{FileRecord.empty()});
				browser.activity.updateSelection(false, null, false);
				browser.navigator.dialog.dismiss();
				browser.activity.contextHelper.showMessage(R.string.canceled);
				return;
			}
			case -2:{
				browser.activity.contextHelper.showMessage((String)msg.obj);
				browser.activity.contextHelper.runTasks(new FileRecord[]{FileRecord.empty()});
				browser.activity.updateSelection(false, null, false);
				browser.navigator.dialog.dismiss();
				return;
			}
		}
	}
}
