/*
 * Carries one progress value and sets it on the holder when run.
 */
package unnamed;

final class UpdateProgressRunnable implements Runnable {
	final ProgressHolder holder;
	final int progress;

	UpdateProgressRunnable(ProgressHolder holder, int progress) {
		this.holder = holder;
		this.progress = progress;
	}

	@Override
	public final void run() {
		holder.setProgress(progress);
	}
}
