/*
 * Handles the neutral button of the multi-dex dialog. The first click checks every box and
 * relabels the button to invert_selection; each later click inverts every box. Both write the
 * shared checked array in place and then notify the adapter to redraw.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

final class SelectAllListener implements View.OnClickListener {
    boolean selectAll;
    final EditorLauncher owner;
    final boolean[] checked;
    final MultiChoiceAdapter adapter;

    @Override
    public final void onClick(View view) {
        boolean v;
        int bi;
        boolean[] values;
        if (selectAll) {
            selectAll = false;
            ((TextView) view).setText(R.string.invert_selection);
            v = true;
        } else {
            v = false;
        }
        if (v) {
            values = checked;
            for (bi = 0; bi < values.length; bi++) {
                values[bi] = true;
            }
        } else {
            values = checked;
            for (bi = 0; bi < values.length; bi++) {
                values[bi] = !values[bi];
            }
        }
        adapter.notifyDataSetChanged();
    }

    SelectAllListener(EditorLauncher owner, boolean[] checked, MultiChoiceAdapter adapter) {
        this.owner = owner;
        this.checked = checked;
        this.adapter = adapter;
        // selectAll starts true, so only the first click selects all.
        selectAll = true;
    }
}
