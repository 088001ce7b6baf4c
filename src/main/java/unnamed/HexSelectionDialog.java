/*
 * Builds the dialog that selects a byte range in the hex view by start and either end or length,
 * in hex or decimal. Two static flags keep the radix and the length mode between dialogs. The
 * checkbox listeners call setHexMode and updateRangeFields to rewrite the fields when they change.
 * The OK button calls applySelection, which dismisses the dialog only after a valid range is
 * selected.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import bin.mt.hex.HexEditView;

final class HexSelectionDialog {
    /**
     * Static, so the last choice carries over to the next dialog.
     */
    private static boolean isHex = true;
    private static boolean lengthMode = true;

    // Re-reads the field in the previous radix and shows it in the current one.
    private static void reformatField(EditText editText) {
        // isHex already holds the new mode, so switching to hex reads the old text as decimal. An
        // unparsable field is left as it is and the error is logged.
        try {
            if (isHex)
                setFieldValue(editText, Integer.parseInt(editText.getText().toString()));
            else
                setFieldValue(editText, Integer.parseInt(editText.getText().toString(), 16));
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Throws NumberFormatException for empty, malformed or out-of-int-range text. applySelection
     * catches it.
     */
    private static int parseField(EditText editText) {
        return Integer.parseInt(editText.getText().toString(), isHex ? 16 : 10);
    }

    private static void setFieldValue(EditText editText, int value) {
        // Hex output is uppercased. A negative value keeps its minus sign.
        editText.setText(Integer.toString(value, isHex ? 16 : 10).toUpperCase());
        editText.setSelection(editText.length());
    }

    static final void applySelection(EditText startEdit, Context context, EditText endEdit, HexEditView hexEditor, AlertDialogHolder dialog) {
        int start;
        try {
            start = parseField(startEdit);
        } catch (NumberFormatException e) {
            startEdit.requestFocus();
            LoadingDialog.makeText(context, R.string.invalid_value, 0).show();
            return;
        }
        int end;
        try {
            end = parseField(endEdit);
        } catch (NumberFormatException e) {
            endEdit.requestFocus();
            LoadingDialog.makeText(context, R.string.invalid_value, 0).show();
            return;
        }
        if (lengthMode) {
            // In length mode, end is derived: start 0x10 with length 4 selects 0x10 to 0x13. In
            // end mode, reversed bounds are swapped instead.
            end = end + start - 1;
        } else if (start > end) {
            int t = start;
            start = end;
            end = t;
        }
        // The range is rejected when its last byte is at or beyond the document length.
        if (end >= hexEditor.document.length) {
            LoadingDialog.makeText(context, R.string.out_of_range, 0).show();
            return;
        }
        hexEditor.selectRange(start, end);
        dialog.dismiss();
    }

    static final void setHexMode(EditText startEdit, EditText endEdit, boolean hexChecked) {
        isHex = hexChecked;
        reformatField(startEdit);
        reformatField(endEdit);
    }

    static final void updateRangeFields(TextView lengthLabel, EditText startEdit, EditText endEdit, boolean lengthChecked) {
        lengthMode = lengthChecked;
        if (lengthChecked) {
            lengthLabel.setText(R.string.hex_length);
            try {
                int start = Integer.parseInt(startEdit.getText().toString(), isHex ? 16 : 10);
                int end = Integer.parseInt(endEdit.getText().toString(), isHex ? 16 : 10);
                // When end is below start, the fields are reordered: start 8 and end 5 become
                // start 5 and length 4.
                if (end < start) {
                    setFieldValue(startEdit, end);
                    setFieldValue(endEdit, start - end + 1);
                    return;
                }
                setFieldValue(endEdit, end - start + 1);
                return;
            } catch (NumberFormatException e) {
                ErrorLogger.log(e);
                return;
            }
        }
        lengthLabel.setText(R.string.hex_end);
        try {
            // Converts a length back to an end: end = start + length − 1, so start 5 with length 4
            // gives 8.
            setFieldValue(endEdit, Integer.parseInt(startEdit.getText().toString(), isHex ? 16 : 10)
                    + Integer.parseInt(endEdit.getText().toString(), isHex ? 16 : 10) - 1);
        } catch (NumberFormatException e) {
            ErrorLogger.log(e);
        }
    }

    static void showSelectionDialog(HexEditView hexEditor) {
        Context context = hexEditor.getContext();
        View view = View.inflate(context, R.layout.hex_selection_dialog, null);
        EditText selStart = (EditText) view.findViewById(R.id.input);
        EditText selEnd = (EditText) view.findViewById(R.id.input2);
        TextView selLength = (TextView) view.findViewById(R.id.primary_text);
        CheckBox lengthCheck = (CheckBox) view.findViewById(R.id.check_match_case);
        CheckBox hexCheck = (CheckBox) view.findViewById(R.id.check_regex);
        lengthCheck.setChecked(lengthMode);
        hexCheck.setChecked(isHex);
        int start = hexEditor.document.selectionStart;
        int end = hexEditor.document.selectionEnd;
        setFieldValue(selStart, start);
        // The selection's inclusive end becomes a length of end − start + 1.
        if (lengthMode) {
            setFieldValue(selEnd, end - start + 1);
        } else {
            selLength.setText(R.string.hex_end);
            setFieldValue(selEnd, end);
        }
        lengthCheck.setOnCheckedChangeListener(new LengthModeListener(selLength, selStart, selEnd));
        hexCheck.setOnCheckedChangeListener(new HexModeListener(selStart, selEnd));

        AlertDialogHolder dialog = new DialogBuilder(context).setView(view)
                .setPositiveButton(R.string.ok, null)
                .setNegativeButton(R.string.cancel, null).show();
        // The OK button's click handler is set after show(). applySelection dismisses the dialog
        // only when the input is valid.
        View okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        okButton.setOnClickListener(new ApplySelectionListener(selStart, context, selEnd, hexEditor, dialog));
    }
}
