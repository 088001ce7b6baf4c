package unnamed;

import android.content.DialogInterface;

/**
 * Remounts the zip's folder read-write, then goes on adding to the zip (AddToArchiveTask).
 */
final class AddToArchiveConfirmListener implements DialogInterface.OnClickListener {
	private final AddToArchiveTask task;
	private final ModeState mode;

	AddToArchiveConfirmListener(AddToArchiveTask task, ModeState mode) {
		this.task = task;
		this.mode = mode;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (!ModeStateUtil.apply(mode, !mode.enabled)) {
			task.page.contextHelper.showToast(R.string.mount_failed);
		} else {
			task.target.updateTitle();
			task.execute();
		}
	}
}
