/*
 * Closes the holder's progress dialog when run.
 */
package unnamed;

final class HideProgressRunnable implements Runnable {
	final ProgressHolder holder;

	HideProgressRunnable(ProgressHolder holder) {
		this.holder = holder;
	}

	@Override
	public final void run() {
		holder.dialog.dismiss();
	}
}
