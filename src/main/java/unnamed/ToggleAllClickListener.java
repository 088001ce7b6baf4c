package unnamed;

import android.view.View;
import android.widget.BaseAdapter;

/**
 * Ticks every row of a checklist, or unticks them all when all are ticked.
 */
final class ToggleAllClickListener implements View.OnClickListener {
	private final boolean[] selection;
	private final BaseAdapter adapter;

	ToggleAllClickListener(boolean[] selection, BaseAdapter adapter) {
		this.selection = selection;
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view) {
		boolean all = true;
		for (boolean b : selection) all &= b;
		java.util.Arrays.fill(selection, !all);
		adapter.notifyDataSetChanged();
	}
}
