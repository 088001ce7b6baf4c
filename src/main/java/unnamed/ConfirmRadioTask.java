/*
 * Builds and shows the choice dialog for a BlockingTask on the UI thread. It is posted by
 * BlockingTask.runAndWait while the worker thread polls. Three radio buttons start with the button
 * at index blocking.choice checked. The confirm and cancel buttons hand the same BlockingTask to
 * their listeners, which read the buttons and the check box.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

final class ConfirmRadioTask implements Runnable
{
	private final BlockingTask task;
	private final String message;

	ConfirmRadioTask(BlockingTask task, String message)
	{
		this.task = task;
		this.message = message;
	}

	@Override
	public final void run()
	{
		BlockingTask blocking = this.task;
		View view = blocking.helper.inflate(R.layout.confirm_radio);
		TextView messageView = (TextView) view.findViewById(R.id.message);
		messageView.setText(message);
		RadioButton[] buttons = new RadioButton[3];
		buttons[0] = (RadioButton) view.findViewById(R.id.fore);
		buttons[1] = (RadioButton) view.findViewById(R.id.back);
		buttons[2] = (RadioButton) view.findViewById(R.id.skip);
		// With showExtra set, only the first and third buttons are relabelled; the middle one
		// keeps its layout text.
		if (blocking.showExtra)
		{
			buttons[0].setText(R.string.stop);
			buttons[2].setText(R.string.next);
		}

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.apply_to_all);
		RadioSelectionListener listener = new RadioSelectionListener(buttons);
		// Only the index equal to blocking.choice is checked, so a choice outside 0..2 leaves
		// every button unchecked.
		for (int i = 0; i < 3; i++)
		{
			buttons[i].setChecked(i == blocking.choice);
		}

		for (int i = 0; i < 3; i++)
		{
			buttons[i].setOnClickListener(listener);
		}

		// Because the dialog is not cancelable, it can be closed only through its two buttons.
		blocking.helper.newDialogBuilder()
				.setView(view)
				.setNotCancelable()
				.setPositiveButton(R.string.yes, new RadioConfirmListener(blocking, buttons, checkBox))
				.setNegativeButton(R.string.cancel, new RadioCancelListener(blocking))
				.show();
	}
}
