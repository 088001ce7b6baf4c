package unnamed;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

import java.util.ArrayList;

/**
 * The options dialog's buttons: the positive one opens the checked option's page, the negative
 * one copies its address for later.
 */
final class OptionClickListener implements View.OnClickListener {
	private final PurchaseMenu menu;
	private final ArrayList<AppCompatRadioButton> buttons;

	OptionClickListener(PurchaseMenu menu, ArrayList<AppCompatRadioButton> buttons) {
		this.menu = menu;
		this.buttons = buttons;
	}

	@Override
	public void onClick(View v) {
		for (AppCompatRadioButton button : buttons) {
			if (!button.isChecked()) continue;
			String url = ((PurchaseOption) button.getTag()).url;
			if (v.getId() == android.R.id.button1) menu.parent.main.openLink(url, R.string.copied);
			else menu.activity.copyText(url, R.string.copied);
		}
	}
}
