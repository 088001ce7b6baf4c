package unnamed;

/**
 * Puts a text in the title of a progress dialog, on the UI thread.
 */
final class MessageUpdater implements Runnable {
	private final ProgressHolder holder;
	private final String text;

	MessageUpdater(ProgressHolder holder, String text) {
		this.holder = holder;
		this.text = text;
	}

	@Override
	public void run() {
		holder.titleView.setText(text);
	}
}
