package unnamed;

import android.widget.CompoundButton;
import android.widget.EditText;

/**
 * Rewrites the go-to offset in the radix the hex box now selects.
 */
final class RadixChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final EditText editText;

	RadixChangeListener(EditText editText) {
		this.editText = editText;
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		GotoDialog.convertInput(editText, isChecked);
	}
}
