/*
 * Extracts the archive in owner.folder into targetDir on a background thread and reports to
 * DirHandler. It first creates the directory and sets owner.busy if the selected mount point is in
 * AppSettings.busyFolders. It then builds a FileSource, with FileAccess when one resolves, and
 * runs the extraction through ExtractCallback. At the end it posts -1 for cancel or 2 for success.
 * An IOException posts -2 with its message and then restores any saved permission mode.
 */
package unnamed;

import bin.mt.mpro.App;

import java.io.File;
import java.io.IOException;

final class ExtractThread extends Thread {
	final ExtractToFolder owner;
	final String targetDir;
	final boolean isRoot;
	ExtractThread(final ExtractToFolder browser, final String destination, final boolean isrt){
		owner = browser;
		targetDir = destination;
		isRoot = isrt;
	}
	@Override
	public final void run(){
		File addTo = new File(targetDir);
		if(!addTo.exists()) addTo.mkdirs();
		// The mount point is matched without regard to case, and busy must be set before
		// extraction starts because onEntryDone reads it.
		for(String dir : AppSettings.busyFolders){
			if(dir.equalsIgnoreCase(owner.activity.getSelectedInfo().mountPoint)) owner.busy = true;
		}
		BlockingTask header = new BlockingTask(owner.activity.contextHelper);
		try{
			FileSource zpr;
			FileAccess info = FileAccess.resolve(owner.folder.getPath());
			if(info == null) zpr = new FileSource(owner.folder);
			else zpr = new FileSource(owner.folder, info, App.instance);
			// The size is computed once before extraction and serves as the denominator of the
			// overall percentage.
			long totalSize = zpr.size();
			zpr.extract(new ExtractCallback(this, header, totalSize));
			// Cancellation is checked only after extract returns, since the callback skips the
			// remaining entries instead of throwing.
			if(owner.navigator.cancelled) owner.handler.sendEmptyMessage(-1);
			else owner.handler.sendEmptyMessage(2);
		}catch(IOException ex){
			owner.handler.sendMessage(owner.handler.obtainMessage(-2, ex.getMessage()));
			if(owner.savedPath != null) AppStartup.chmod(owner.savedPath, owner.savedMode);
		}
	}
}
