/*
 * Holds the state that a background archive job shares with ArchiveHandler: status text, entry
 * name, two percentages and a permission mode to restore later. promptExtract checks whether the
 * directory in job.currentPath is writable and, if so, asks for confirmation through
 * ExtractWritableListener. If it is not writable, the method tries a temporary chmod 777 and
 * remembers the old mode, prompting only if that worked. startWork opens the progress panel and
 * then starts ArchiveWorker.
 */
package unnamed;

import bin.mt.mpro.R;

import android.os.Handler;

import java.io.File;

public final class ArchiveTask {
	public final ActivityContext<?> activity;
	public final FileListFragment job;
	public final Handler handler;
	String statusText;
	String currentName;
	DualProgressPanel navigator;
	String savedPath;
	String savedMode;
	int overallPercent;
	int filePercent;
	public ArchiveTask(final ActivityContext<?> fragment, final FileListFragment controller){
		savedPath = null;
		savedMode = null;
		handler = new ArchiveHandler(this);
		writtenBytes = 0;
		finished = false;
		activity = fragment;
		job = controller;
	}
	final void startWork(){
		// navigator is assigned before the worker starts because every handler message
		// dereferences it.
		navigator = new DualProgressPanel(activity.contextHelper).setDefaultTitle().setMessage("..").show();
		new ArchiveWorker(this).start();
	}
	long writtenBytes;
	boolean finished;
	public final void promptExtract(){
		File picked = new File(job.currentPath);
		if(FileStreams.canWrite(picked)){
			String prompt = activity.getString(R.string.prompt_open_with, job.currentPath);
			activity.contextHelper.newDialogBuilder().setTitle(R.string.prompt_open_with)
				.setMessage(prompt)
				.setPositiveButton(R.string.action_new, new ExtractWritableListener(this))
				.setNegativeButton(R.string.action_cancel, null).show();
			return;
		}
		// Only a nine-character mode string is handled: it is converted and kept so that the
		// directory's mode can be restored after the chmod below.
		this.savedMode = AppStartup.getMode(picked.getPath());
		if(this.savedMode.length() == 9){
			this.savedMode = AppStartup.convertMode(this.savedMode, false);
			AppStartup.chmod(picked.getPath(), "777");
			if(picked.canWrite()){
				// Recording the path is what makes the handlers and worker restore savedMode
				// later; it stays null when no chmod was needed.
				this.savedPath = picked.getPath();
				ExtractWritableListener choice = new ExtractWritableListener(this);
				String prompt = activity.getString(R.string.prompt_open_with, job.currentPath);
				activity.contextHelper.newDialogBuilder().setTitle(R.string.prompt_open_with)
					.setMessage(prompt)
					.setPositiveButton(R.string.action_new, choice)
					.setNegativeButton(R.string.action_cancel, choice).show();
				return;
			}
			// chmod did not make it writable, so the old mode is put back at once and the error
			// below is shown.
			AppStartup.chmod(picked.getPath(), this.savedMode);
		}
		// Reached when the mode string is not nine characters long or when the directory is still
		// not writable after chmod.
		activity.contextHelper.showMessage(activity.contextHelper.getString(R.string.error_permission, picked.getPath()));
	}
}
