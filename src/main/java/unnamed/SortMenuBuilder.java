/*
 * Adapter and click handler for a grid menu in a dialog. Three parallel lists hold each item's
 * title, action id and icon at the same index, so every item must be appended to all three. show
 * binds the grid to this adapter and remembers the page; a click closes the dialog and passes the
 * item's id to that page, so show must run before any click.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The long-press action menu of a page: populateActions adds the items, a tap runs handleAction
 * with the item's id. An item with id -1 is shown but disabled. Setting file_menu_style 1 lays the
 * items out in two columns.
 */
public final class SortMenuBuilder extends BaseAdapter implements AdapterView.OnItemClickListener {
	private final Context context;
	private final ArrayList<String> titles = new ArrayList<>();
	private final ArrayList<Integer> ids = new ArrayList<>();
	private final ArrayList<Drawable> icons = new ArrayList<>();
	private ActivityContext<?> page;
	private AlertDialogHolder dialog;

	SortMenuBuilder(Context context) {
		this.context = context;
	}

	public void addItem(String title, int actionId, Drawable icon) {
		titles.add(title);
		ids.add(actionId);
		icons.add(icon);
	}

	public void addItem(int title, int actionId, Drawable icon) {
		addItem(context.getString(title), actionId, icon);
	}

	public void addItem(int title, Drawable icon, boolean enabled) {
		// When enabled, the title resource doubles as the action id; otherwise -1 marks the item
		// disabled.
		addItem(title, enabled ? title : -1, icon);
	}

	void show(ActivityContext<?> page, CharSequence title) {
		this.page = page;
		final GridView grid = new GridView(context);
		// Any style other than 1 gives one column.
		grid.setNumColumns(AppSettings.fileMenuStyle == 1 ? 2 : 1);
		grid.setAdapter(this);
		grid.setOnItemClickListener(this);
		dialog = new DialogBuilder(context).setTitle(title).setView(grid).show();
	}

	@Override
	public int getCount() {
		return titles.size();
	}

	@Override
	public Object getItem(int position) {
		return titles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the action id rather than the position, so a disabled row gives -1.
		return ids.get(position);
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false makes the row non-clickable in the grid, and getView also dims it.
		return ids.get(position) != -1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A recycled view keeps its padding and only has its text, icon and alpha reset; a new one
		// gets 16 dp padding, e.g. 48 px at density 3.
		TextView text = (TextView) view;
		if (text == null) {
			final int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
			text = new TextView(context);
			text.setPadding(padding, padding, padding, padding);
			text.setCompoundDrawablePadding(padding);
			text.setGravity(Gravity.CENTER_VERTICAL);
		}
		text.setText(titles.get(position));
		text.setCompoundDrawablesWithIntrinsicBounds(icons.get(position), null, null, null);
		// Disabled items are drawn at 40% opacity.
		text.setAlpha(isEnabled(position) ? 1f : 0.4f);
		return text;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The dialog is dismissed first, then the page runs the item's action id.
		dialog.dismiss();
		page.handleAction(ids.get(position));
	}
}
