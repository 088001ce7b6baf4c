/*
 * Acts on a dialog answer. On the positive button it applies the opposite of mode.enabled through
 * ModeStateUtil; if that fails it shows a toast, otherwise it updates the title and runs the task
 * again.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Remounts the archive's folder read-write, then saves the file back (ZipTask).
 */
final class ZipReplaceListener implements DialogInterface.OnClickListener {
	private final ZipTask job;
	private final ModeState mode;

	ZipReplaceListener(ZipTask job, ModeState mode) {
		this.job = job;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which != DialogInterface.BUTTON_POSITIVE)
			return;
		if (!ModeStateUtil.apply(mode, !mode.enabled)) {
			job.activity.contextHelper.showToast(R.string.mount_failed);
		} else {
			job.activity.updateTitle();
			job.run();
		}
	}
}
