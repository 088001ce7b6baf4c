/*
 * Forwards each toggle of the length switch to HexSelectionDialog.updateRangeFields with the label
 * and both range fields, so a single shared helper sets how the range fields read.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Switches the second field of the range dialog between end and length.
 */
final class LengthModeListener implements CompoundButton.OnCheckedChangeListener {
	private final TextView label;
	private final EditText startEdit;
	private final EditText endEdit;

	LengthModeListener(TextView label, EditText startEdit, EditText endEdit) {
		this.label = label;
		this.startEdit = startEdit;
		this.endEdit = endEdit;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		HexSelectionDialog.updateRangeFields(label, startEdit, endEdit, isChecked);
	}
}
