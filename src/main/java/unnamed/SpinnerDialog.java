/*
 * Builds a dialog with owner and group id fields and two recursion checkboxes, prefilled from the
 * caller, and on OK checks that both fields parse as integers before starting the scanner's
 * operation. The checkboxes are hidden when anyDirectory is false, and other code reads them
 * through the package-visible fields along with owner() and group(). When the selected mode state
 * is present but not enabled, a yes/no confirmation handled by ApplyOkListener comes between OK
 * and the run. Cancel and a bad id both end by calling onFinish with a null dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

/**
 * Asks for the owner and group ids of FileScanner's items, and for folders whether their folders
 * and files inside change too.
 */
final class SpinnerDialog implements DialogInterface.OnClickListener {
	final FileScanner scanner;
	private final DialogInterface.OnDismissListener onFinish;
	private final EditText ownerInput;
	private final EditText groupInput;
	final CheckBox dirsCheckBox;
	final CheckBox filesCheckBox;
	private final AlertDialogHolder dialog;

	SpinnerDialog(FileScanner scanner, String owner, String group, boolean anyDirectory, DialogInterface.OnDismissListener onFinish) {
		this.scanner = scanner;
		this.onFinish = onFinish;
		ContextHelper host = scanner.host.contextHelper;
		View view = host.inflate(R.layout.files_owner_dialog);
		ownerInput = (EditText) view.findViewById(R.id.files_owner);
		groupInput = (EditText) view.findViewById(R.id.files_group);
		dirsCheckBox = (CheckBox) view.findViewById(R.id.files_sub_dirs);
		filesCheckBox = (CheckBox) view.findViewById(R.id.files_sub_files);
		ownerInput.setText(owner);
		groupInput.setText(group);
		// The boxes are only hidden, not disabled, so their checked state can still be read
		// through the fields.
		if (!anyDirectory) {
			dirsCheckBox.setVisibility(View.GONE);
			filesCheckBox.setVisibility(View.GONE);
		}
		// Both buttons are routed to onClick below with this object as their listener.
		dialog = host.newDialogBuilder().setView(view).setPositiveButton(R.string.ok, this)
				.setNegativeButton(R.string.cancel, this).setNotCancelable().create();
	}

	final SpinnerDialog setTitle(String title) {
		dialog.dialog.setTitle(title);
		return this;
	}

	final SpinnerDialog show() {
		dialog.show();
		return this;
	}

	/**
	 * Whitespace around the number is trimmed first, so " 1000 " gives 1000, while empty or
	 * non-numeric text throws NumberFormatException.
	 */
	final int owner() {
		return Integer.parseInt(ownerInput.getText().toString().trim());
	}

	final int group() {
		return Integer.parseInt(groupInput.getText().toString().trim());
	}

	final void runOperation() {
		FileScanner.startScan(scanner, onFinish);
	}

	/**
	 * OK with two ids runs the change; on a read-only mount ApplyOkListener asks to mount it first.
	 */
	@Override
	public final void onClick(DialogInterface d, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			try {
				// The results are discarded; these calls only validate, so a bad id throws before
				// anything runs and is caught below.
				owner();
				group();
				ModeState state = scanner.host.getSelectedInfo();
				// A null state or an enabled one runs at once; otherwise ApplyOkListener takes
				// both answers of the confirmation and receives onFinish.
				if (state == null || state.enabled) {
					runOperation();
				} else {
					ContextHelper host = scanner.host.contextHelper;
					ApplyOkListener ok = new ApplyOkListener(this, state, host, onFinish);
					host.newDialogBuilder().setTitle(R.string.confirm).setMessage(R.string.info_what_p)
							.setPositiveButton(R.string.yes, ok).setNegativeButton(R.string.no, ok).show();
				}
				// Returning here skips the onDismiss call below, because onFinish has already been
				// handed to startScan or to ApplyOkListener.
				return;
			} catch (NumberFormatException e) {
				scanner.host.contextHelper.showToast(R.string.files_bad_id);
			}
		}
		// Cancel, and OK with an unparsable id, both end here.
		onFinish.onDismiss(null);
	}
}
