/*
 * Builds the class search dialog from the search_type layout: two history-keeping text fields, a
 * search type spinner and a title view. The OK button is wired to ClassSearchClickListener, and
 * subclasses supply search and showResults.
 */
package unnamed;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;
import bin.mt.ui.RecordEditText;

public abstract class SearchDialogBase {
    public final AlertDialogHolder dialog;
    public final TextView titleView;

    protected abstract void showResults();

    protected abstract void search(String name, String value, int type);

    public SearchDialogBase(BaseActivity baseActivity) {
        View view = baseActivity.inflate(R.layout.search_type);
        RecordEditText classNameSearch = (RecordEditText) view.findViewById(R.id.class_name_field);
        RecordEditText typeSearch = (RecordEditText) view.findViewById(R.id.type_search_field);
        Spinner searchTypeSpinner = (Spinner) view.findViewById(R.id.search_type_spinner);
        this.titleView = (TextView) view.findViewById(R.id.text_field);
        String[] searchTypes = baseActivity.getResources().getStringArray(R.array.search_types);
        searchTypeSpinner.setAdapter(new ArrayAdapter<>(baseActivity, R.layout.spinner_layout, searchTypes));
        // The stored type index is capped at 1, so a saved 2 selects 1; with nothing stored, the
        // first type is chosen.
        searchTypeSpinner.setSelection(Math.min(1, App.prefs.getInt("dex_search_type_class", 0)));
        this.dialog = new DialogBuilder(baseActivity).setView(view).setPositiveButton(R.string.ok, new ClassSearchClickListener(this, searchTypeSpinner, classNameSearch, typeSearch, baseActivity)).setNegativeButton(R.string.cancel, null).create();
    }
}
