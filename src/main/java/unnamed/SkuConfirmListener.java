/*
 * On confirm, finds the checked radio among the product buttons and starts a purchase task for the
 * product id stored in that button's tag.
 */
package unnamed;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

import java.util.ArrayList;

/**
 * Buys the checked product through the store.
 */
final class SkuConfirmListener implements View.OnClickListener {
	private final PurchaseMenu menu;
	private final ArrayList<AppCompatRadioButton> buttons;

	SkuConfirmListener(PurchaseMenu menu, ArrayList<AppCompatRadioButton> buttons) {
		this.menu = menu;
		this.buttons = buttons;
	}

	@Override
	public void onClick(View v) {
		// Each checked button starts its own task; with none checked, nothing happens.
		for (AppCompatRadioButton button : buttons)
			if (button.isChecked())
				new BuyIntentTask(menu.parent.main, ((SkuItem) button.getTag()).productId, menu.parent.helper).execute();
	}
}
