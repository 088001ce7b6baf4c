package unnamed;

import android.content.DialogInterface;

/**
 * Closing the language picker saves the languages shown, then runs the task.
 */
final class RunnableAction implements DialogInterface.OnDismissListener {
	private final Runnable task;

	RunnableAction(Runnable task) {
		this.task = task;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		LanguageHelper.saveHidden(task);
	}
}
