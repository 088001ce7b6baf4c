/*
 * Wraps a dialog so its show call can go wherever a Runnable goes, such as a Handler post; the
 * private constructor makes forDialog the only way to build one.
 */
package unnamed;

/**
 * Shows a dialog when run.
 */
final class DialogShowTask implements Runnable {
	private final AlertDialogHolder dialog;

	private DialogShowTask(AlertDialogHolder dialog) {
		this.dialog = dialog;
	}

	static DialogShowTask forDialog(AlertDialogHolder dialog) {
		return new DialogShowTask(dialog);
	}

	@Override
	public final void run() {
		dialog.show();
	}
}
