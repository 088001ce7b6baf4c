/*
 * Shows labels as checkable rows, backed by the boolean array passed in. Clicks flip entries of
 * that same array in place, so the caller reads the selection from its own array. getView syncs
 * each row's check mark from the array.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import bin.mt.mpro.R;

public final class MultiChoiceAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
    final private boolean[] checked;
    final private Context context;
    final private String[] labels;

    public MultiChoiceAdapter(Context context, boolean[] checked, String[] labels) {
        this.context = context;
        this.checked = checked;
        this.labels = labels;
    }

    @Override
    public final int getCount() {
        // The row count comes from checked, so labels needs at least as many entries or getView
        // will index past its end.
        return this.checked.length;
    }

    @Override
    public final Object getItem(int position) {
        // There are no item objects or stable ids. Positions index the two arrays directly.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0L;
    }

    @Override
    public final View getView(int i, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.multi_choice_item, parent, false);
        }

        CheckedTextView checked = (CheckedTextView)convertView;
        checked.setText(this.labels[i]);
        // A recycled row may carry another position's state. The check is set only when it
        // differs, and otherwise the drawable state is just refreshed.
        if(checked.isChecked() != this.checked[i]) {
            checked.setChecked(this.checked[i]);
        } else {
            checked.refreshDrawableState();
        }

        return convertView;
    }

    /**
     * Inverts the stored flag and shows the new value on the clicked row, which must be the
     * CheckedTextView built by getView.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int i, long l) {
        ((CheckedTextView)view).setChecked(checked[i] = !checked[i]);
    }
}
