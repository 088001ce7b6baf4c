/*
 * Flips the tapped row's flag in a boolean array that the adapter also reads, then asks the
 * adapter to redraw.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

/**
 * Ticks or unticks the tapped row of a checklist.
 */
final class ToggleItemListener implements AdapterView.OnItemClickListener {
	private final boolean[] selection;

	ToggleItemListener(boolean[] selection) {
		this.selection = selection;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row position indexes the array directly, so it must be below selection.length.
		selection[position] = !selection[position];
		((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
	}
}
