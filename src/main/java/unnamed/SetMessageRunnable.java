/*
 * Runnable that sets a ProgressHolder's message to the stored string resource id when it runs.
 */
package unnamed;

final class SetMessageRunnable implements Runnable {
	final ProgressHolder holder;
	final int message;

	SetMessageRunnable(ProgressHolder holder, int message) {
		this.holder = holder;
		this.message = message;
	}

	@Override
	public final void run() {
		holder.setMessageRes(message);
	}
}
