package unnamed;

/**
 * Closes the records dialog when the user comes back to the app, as its list is then stale.
 */
final class RecordDismissCallback implements Runnable {
	final RecordDialog dialog;

	RecordDismissCallback(RecordDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void run() {
		dialog.builder.dismiss();
	}
}
