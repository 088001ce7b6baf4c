/*
 * Every count, item, id and view call passes straight to the wrapped adapter. The only addition is
 * the fast-scroll decision, which refresh makes again after each data change once attach has
 * supplied the list.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

/**
 * Wraps a list's adapter and turns on the list's fast-scroll thumb, when enabled, for a list of
 * more than four screens.
 */
public final class FastScrollAdapter extends BaseAdapter {
	private final BaseAdapter adapter;
	private ListView listView;
	public boolean enabled;

	public FastScrollAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void attach(ListView listView) {
		this.listView = listView;
	}

	public void refresh() {
		if (listView != null) {
			// The child count stands for the rows on screen and is at least 1, so an empty or
			// unlaid list still needs more than four items. With 10 visible rows, the thumb
			// appears from 41 items.
			int screen = Math.max(1, listView.getChildCount());
			listView.setFastScrollEnabled(enabled && getCount() > screen * 4);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		refresh();
	}

	@Override
	public int getCount() {
		return adapter.getCount();
	}

	@Override
	public Object getItem(int position) {
		return adapter.getItem(position);
	}

	@Override
	public long getItemId(int position) {
		return adapter.getItemId(position);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		return adapter.getView(position, view, parent);
	}
}
