package unnamed;

/**
 * Closes a purchase dialog once the account has changed.
 */
final class DialogRefreshTask implements Runnable {
	private final AlertDialogHolder dialog;

	DialogRefreshTask(AlertDialogHolder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.dismiss();
	}
}
