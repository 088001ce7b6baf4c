package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.RadioButton;

/**
 * Records the checked option and "apply to all", then lets the waiting task go on.
 */
final class RadioConfirmListener implements DialogInterface.OnClickListener {
	final BlockingTask task;
	final RadioButton[] buttons;
	final CheckBox applyToAll;

	RadioConfirmListener(BlockingTask task, RadioButton[] buttons, CheckBox applyToAll) {
		this.task = task;
		this.buttons = buttons;
		this.applyToAll = applyToAll;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		for (int i = 0; i < buttons.length; i++)
			if (buttons[i].isChecked()) task.choice = i;
		task.applyToAll = applyToAll.isChecked();
		task.waiting = false;
	}
}
