package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Switches both fields of the range dialog between hex and decimal.
 */
final class HexModeListener implements CompoundButton.OnCheckedChangeListener {
	private final EditText startEdit;
	private final EditText endEdit;

	HexModeListener(EditText startEdit, EditText endEdit) {
		this.startEdit = startEdit;
		this.endEdit = endEdit;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		HexSelectionDialog.setHexMode(startEdit, endEdit, isChecked);
	}
}
