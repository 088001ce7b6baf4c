package unnamed;

/**
 * Closes the progress dialog and shows the error in its place.
 */
final class ShowErrorRunnable implements Runnable {
	final ProgressHolder holder;
	final String message;

	ShowErrorRunnable(ProgressHolder holder, String message) {
		this.holder = holder;
		this.message = message;
	}

	@Override
	public final void run() {
		holder.dialog.dismiss();
		holder.activity.showError(message, false);
	}
}
