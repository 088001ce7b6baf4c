/*
 * Go-to-offset dialog for a HexEditView: the user types an offset in hex or decimal, and OK moves
 * the buffer cursor there and scrolls to it. The last accepted input and radix are kept in static
 * fields and prefilled the next time the dialog opens. Toggling the hex checkbox converts the
 * typed number between radixes through convertInput.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;

import bin.mt.hex.HexEditView;

public final class GotoDialog {
	private static boolean lastHex = true;
	private static String lastInput;

	/**
	 * The checkbox picks the radix: when checked, "1A" parses as 26. The accepted range is 0
	 * through the buffer length inclusive; anything else shows a toast and leaves the dialog open.
	 */
	static final void submitOffset(EditText editText, CheckBox checkBox, Context ctx, HexEditView view, AlertDialogHolder alertDialogHolder) {
		String input = editText.getText().toString();
		boolean isChecked = checkBox.isChecked();
		int radix = isChecked ? 16 : 10;
		int offset;
		try {
			offset = Integer.parseInt(input, radix);
		} catch (NumberFormatException e) {
			LoadingDialog.makeText(ctx, R.string.invaliddata, 0).show();
			return;
		}
		if (offset < 0 || offset > view.buffer.length) {
			LoadingDialog.makeText(ctx, R.string.offsetnotvalid, 0).show();
		} else {
			view.buffer.setCursor(offset);
			view.scrollToOffset(view.buffer.cursor);
			// Saved only on success, so a rejected entry never replaces the remembered one.
			lastInput = input;
			lastHex = isChecked;
			alertDialogHolder.dismiss();
		}
	}

	static final void convertInput(EditText editText, boolean wasHex) {
		try {
			// When wasHex is true the text is read as decimal and written as hex, so "255" becomes
			// "FF"; when false, "FF" becomes "255". Text that fails to parse, including empty
			// text, is logged and left as it is.
			editText.setText(Integer.toString(Integer.parseInt(editText.getText().toString(), wasHex ? 10 : 16), wasHex ? 16 : 10).toUpperCase());
			editText.setSelection(editText.length());
		} catch (NumberFormatException e) {
			ErrorLogger.log(e);
		}
	}

	public static void showGotoDialog(final HexEditView view) {
		final Context ctx = view.getContext();
		final View gotoView = View.inflate(ctx, R.layout.goto_dialog, null);
		final EditText editText = (EditText) gotoView.findViewById(R.id.input);
		final CheckBox checkBox = (CheckBox) gotoView.findViewById(R.id.isHex);
		if (lastInput == null) {
			// With nothing remembered, prefills the buffer length, e.g. 4096 as "1000" in hex.
			editText.setText(Integer.toString(view.buffer.length, lastHex ? 16 : 10).toUpperCase());
		} else {
			editText.setText(lastInput);
		}
		editText.setSelection(editText.length());
		checkBox.setChecked(lastHex);
		final AlertDialogHolder alertDialog = new DialogBuilder(ctx)
			.setView(gotoView)
			.setPositiveButton(R.string.ok, null)
			.setNegativeButton(R.string.cancel, null)
			.show();
		// Delayed 200 ms so focus and the soft keyboard are requested once the dialog is on
		// screen.
		editText.postDelayed(() -> {
			editText.requestFocus();
			InputMethodManager method = (InputMethodManager) editText.getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			method.showSoftInput(editText, 0);
		}, 200L);
		checkBox.setOnCheckedChangeListener(new RadixChangeListener(editText));
		// Set after show(), when the button exists, replacing the builder's null listener.
		alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new GotoClickListener(editText, checkBox, ctx, view, alertDialog));
	}

}
