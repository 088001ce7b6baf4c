/*
 * Handles the OK button of the class search dialog. It saves the chosen search type and both input
 * histories, then starts a ConfirmSearchAction with the same dialog, fields and spinner.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.Spinner;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;
import bin.mt.ui.RecordEditText;

final class ClassSearchClickListener implements DialogInterface.OnClickListener {
    private final SearchDialogBase dialog;
    private final Spinner typeSpinner;
    private final RecordEditText nameField;
    private final RecordEditText descriptorField;
    private final BaseActivity activity;
    ClassSearchClickListener(SearchDialogBase dialog, Spinner typeSpinner, RecordEditText nameField, RecordEditText descriptorField, BaseActivity activity) {
        this.dialog = dialog;
        this.typeSpinner = typeSpinner;
        this.nameField = nameField;
        this.descriptorField = descriptorField;
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Stores the typeSpinner index under the key that SearchDialogBase reads back.
        App.prefs.edit().putInt("dex_search_type_class", typeSpinner.getSelectedItemPosition()).apply();
        // Both fields record their text before the blank check, so history is kept even when no
        // search runs.
        nameField.saveRecord();
        descriptorField.saveRecord();
        // A blank or whitespace-only name cancels the search silently; text in the descriptor
        // field alone never starts it.
        if (nameField.editText.getText().toString().trim().length() > 0) {
            new ConfirmSearchAction(dialog, activity, nameField, descriptorField, typeSpinner).execute();
        }
    }
}
