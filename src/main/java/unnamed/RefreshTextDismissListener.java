/*
 * On any dismissal of its dialog, passes the stored task and text view to
 * PendingTasks.removeAndResetText.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.TextView;

final class RefreshTextDismissListener implements DialogInterface.OnDismissListener {
	private final Runnable task;
	private final TextView view;

	RefreshTextDismissListener(Runnable task, TextView view) {
		this.task = task;
		this.view = view;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		PendingTasks.removeAndResetText(task, view);
	}
}
