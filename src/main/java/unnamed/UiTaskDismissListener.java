/*
 * When the dialog is dismissed, removes the task it was built with from PendingTasks' UI tasks.
 */
package unnamed;

import android.content.DialogInterface;

final class UiTaskDismissListener implements DialogInterface.OnDismissListener {
	private final Runnable task;

	UiTaskDismissListener(Runnable task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		PendingTasks.removeUiTask(task);
	}
}
