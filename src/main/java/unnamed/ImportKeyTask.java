/*
 * Dialog whose confirm sends the trimmed code through DeviceUtils.redeemCode while a progress
 * dialog shows. The callback hides the progress dialog and turns the result into a toast. 0 closes
 * the dialog and runs PendingTasks, and -1 reports a connection failure.
 */
package unnamed;

import bin.mt.mpro.BaseActivity;

/**
 * Takes a registration code to the account server; a good one upgrades the account.
 */
final class ImportKeyTask extends SingleInputDialog {
	private final PurchaseMenu menu;

	ImportKeyTask(PurchaseMenu menu, BaseActivity activity) {
		super(activity);
		this.menu = menu;
	}

	@Override
	protected void onConfirm() {
		String code = getText().trim();
		// An empty code does nothing and the dialog stays open.
		if (code.isEmpty()) return;
		ProgressDialogHelper progress = new ProgressDialogHelper(menu.activity, R.string.request_being_sent).show();
		DeviceUtils.redeemCode(menu.activity, code, result -> {
			progress.dismissQuietly();
			if (result == 0) {
				dialog.dismiss();
				menu.activity.showToast(R.string.message_success);
				PendingTasks.awaitServerThenRun(menu.activity);
			} else if (result == -1) {
				menu.activity.showToast(R.string.connect_failed);
			} else {
				// 2031 gets its own message; every other result reports an invalid code.
				menu.activity.showToast(result == 2031 ? R.string.purchase_code_used : R.string.code_invalid);
			}
		});
	}
}
