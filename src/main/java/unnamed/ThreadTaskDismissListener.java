/*
 * When a dialog is dismissed, removes the runnable given at construction from PendingTasks' thread
 * tasks.
 */
package unnamed;

import android.content.DialogInterface;

final class ThreadTaskDismissListener implements DialogInterface.OnDismissListener {
	private final Runnable task;

	ThreadTaskDismissListener(Runnable task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		PendingTasks.removeThreadTask(task);
	}
}
