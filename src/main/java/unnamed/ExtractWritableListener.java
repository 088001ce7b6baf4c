package unnamed;

import android.content.DialogInterface;

/**
 * The buttons of the extract prompt (ArchiveTask): OK extracts; the other puts back the mode of
 * a folder that was opened up for it.
 */
final class ExtractWritableListener implements DialogInterface.OnClickListener {
	private final ArchiveTask task;

	ExtractWritableListener(ArchiveTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE)
			task.startWork();
		else if (task.savedPath != null)
			AppStartup.chmod(task.savedPath, task.savedMode);
	}
}
