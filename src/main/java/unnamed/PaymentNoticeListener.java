package unnamed;

import android.content.DialogInterface;

/**
 * From the note on other payments: the ways to pay that the account server lists.
 */
final class PaymentNoticeListener implements DialogInterface.OnClickListener {
	private final PurchaseMenu menu;

	PaymentNoticeListener(PurchaseMenu menu) {
		this.menu = menu;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new LoadRulesTask(menu).start();
	}
}
