package unnamed;

import android.content.DialogInterface;

/**
 * Keeps the flags dialog's checks in the array FlagConfirmListener reads.
 */
final class FlagCheckListener implements DialogInterface.OnMultiChoiceClickListener {
	private final boolean[] checked;

	FlagCheckListener(boolean[] checked) {
		this.checked = checked;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		checked[which] = isChecked;
	}
}
