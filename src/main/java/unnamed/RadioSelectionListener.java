package unnamed;

import android.view.View;
import android.widget.RadioButton;

/**
 * Keeps exactly one of the buttons checked: the one clicked.
 */
final class RadioSelectionListener implements View.OnClickListener {
	final RadioButton[] buttons;

	RadioSelectionListener(RadioButton[] buttons) {
		this.buttons = buttons;
	}

	@Override
	public final void onClick(View view) {
		for (RadioButton button : buttons) button.setChecked(button == view);
	}
}
