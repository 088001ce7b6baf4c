/*
 * Sets cancelled before clearing waiting, so a task released from waiting already sees the cancel.
 */
package unnamed;

import android.content.DialogInterface;

final class RadioCancelListener implements DialogInterface.OnClickListener {
	final BlockingTask task;

	RadioCancelListener(BlockingTask task) {
		this.task = task;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		task.cancelled = true;
		task.waiting = false;
	}
}
