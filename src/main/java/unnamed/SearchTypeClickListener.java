/*
 * Handles OK in the constant search dialog, where the input is read in one of three modes: text,
 * decimal or hex. It saves the mode and the input history, checks number input and starts a
 * SearchTask with the query.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.RadioButton;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;
import bin.mt.ui.RecordEditText;

final class SearchTypeClickListener implements DialogInterface.OnClickListener {
    private final SearchTypeDialog owner;
    private final RadioButton decimalRadio;
    private final RadioButton hexRadio;
    private final RecordEditText inputField;
    private final BaseActivity activity;
    private final RadioButton exactRadio;

    SearchTypeClickListener(SearchTypeDialog owner, RadioButton decimalRadio, RadioButton hexRadio, RecordEditText inputField, BaseActivity activity, RadioButton exactRadio) {
        this.owner = owner;
        this.decimalRadio = decimalRadio;
        this.hexRadio = hexRadio;
        this.inputField = inputField;
        this.activity = activity;
        this.exactRadio = exactRadio;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // 1 when the decimal radio is checked, 2 for hex and 0 otherwise; the value is saved under
        // dex_search_type_constant.
        int searchType = decimalRadio.isChecked() ? 1 : hexRadio.isChecked() ? 2 : 0;
        String query = inputField.editText.getText().toString();
        App.prefs.edit().putInt("dex_search_type_constant", searchType).apply();
        inputField.saveRecord();
        switch (searchType) {
            case 1:
                query = query.trim();
                if (!SearchTypeDialog.isDecimal(query)) {
                    activity.showToast(R.string.invalid_number);
                    return;
                }
                break;
            case 2:
                String hexQuery = query.trim();
                if (!SearchTypeDialog.isHex(hexQuery)) {
                    activity.showToast(R.string.invalid_number);
                    return;
                }
                try {
                    // Hex input is passed on as decimal text, so "1F" becomes "31"; values too
                    // large for a long throw and show the toast.
                    query = String.valueOf(Long.parseLong(hexQuery, 16));
                    break;
                } catch (NumberFormatException e) {
                    activity.showToast(R.string.invalid_number);
                    return;
                }
        }
        // An empty query does nothing and shows no toast.
        if (query.length() > 0) {
            // Number queries must also fit an int: hex "100000000" becomes "4294967296", which
            // fails parseInt and shows the toast.
            if (searchType != 0) {
                try {
                    Integer.parseInt(query);
                } catch (NumberFormatException e2) {
                    activity.showToast(R.string.invalid_number);
                    return;
                }
            }
            new SearchTask(owner, activity, query, inputField, exactRadio).execute();
        }
    }
}
