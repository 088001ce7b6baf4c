package unnamed;

import android.content.DialogInterface;
import android.widget.RadioButton;

/**
 * Answers a dictionary conflict: keep the old translation or take the new one, for this word or
 * for all the rest. Clearing running lets the waiting worker go on.
 */
final class PreviewChoiceListener implements DialogInterface.OnClickListener {
	private final FileDialogBase dialog;
	private final RadioButton[] buttons;

	PreviewChoiceListener(FileDialogBase dialog, RadioButton[] buttons) {
		this.dialog = dialog;
		this.buttons = buttons;
	}

	@Override
	public void onClick(DialogInterface d, int which) {
		// 0 keep, 1 take, 2 keep for all, 3 take for all.
		boolean take = buttons[1].isChecked() || buttons[3].isChecked();
		dialog.dismissable = !take;
		if (buttons[2].isChecked()) dialog.hasSelection = true;
		if (buttons[3].isChecked()) dialog.dismissed = true;
		dialog.running = false;
	}
}
