package unnamed;

import android.widget.TextView;

/**
 * Shows the account's expiry again once it has changed.
 */
final class ExpiryTextTask implements Runnable {
	private final TextView view;

	ExpiryTextTask(TextView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.setText(PurchaseMenu.getExpiryText());
	}
}
