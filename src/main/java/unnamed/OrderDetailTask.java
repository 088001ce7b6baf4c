/*
 * Verifies a store purchase with the account server off the UI thread and reports the result back
 * on it.
 */
package unnamed;

import bin.mt.mpro.Main;

/**
 * Has the account server check a store purchase; once it is taken, the account is refreshed.
 */
final class OrderDetailTask extends AsyncTask {
	private final Main main;
	private final String orderId;
	private final BillingResponse billing;
	private int status;

	OrderDetailTask(Main main, String orderId, BillingResponse billing) {
		this.main = main;
		this.orderId = orderId;
		this.billing = billing;
	}

	@Override
	protected void doInBackground() {
		// Sends the device identity with the purchase data and its signature; a returned status of
		// 0 counts as success.
		status = DeviceUtils.request(12, DeviceUtils.getIdentity(), billing.purchaseData, billing.signature);
	}

	@Override
	protected void onPostExecute() {
		PendingTasks.progress.dismissQuietly();
		// On success the account is refreshed once the server is reachable; any other status is
		// shown in a toast with the order id.
		if (status == 0) {
			main.showMessage(R.string.purchased, orderId, false);
			PendingTasks.awaitServerThenRun(main);
		} else {
			main.showToast(main.getString(R.string.purchase_error, status, orderId));
		}
	}
}
