/*
 * Adapts the drawer's items to a ListView. Each refresh rebuilds the list: places, bookmarks and
 * connections first, then a fixed set of commands. getView draws every row as a TextView with an
 * icon, and a click is passed to the item itself. The static instance lets any thread request a
 * rebuild.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import bin.mt.mpro.App;
import bin.mt.mpro.Main;
import bin.mt.mpro.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The drawer's list: the home folder, the root, the bookmarks and the saved FTP connections, then
 * the commands.
 */
public final class MainHandler extends BaseAdapter implements AdapterView.OnItemClickListener {
	/**
	 * Holds the most recently built adapter; postRefresh has nothing to act on before one exists.
	 */
	private static MainHandler instance;
	private final ContextHelper helper;
	private final ArrayList<ClickableItem> items = new ArrayList<>();

	MainHandler(ContextHelper helper, ListView list) {
		this.helper = helper;
		instance = this;
		// Filled once Main has read the settings (the home folder).
		postRefresh();
		list.setAdapter(this);
		list.setOnItemClickListener(this);
	}

	/**
	 * Builds the list again once bookmarks or connections changed; from any thread.
	 */
	public static void postRefresh() {
		final MainHandler handler = instance;
		// The rebuild is posted to the UI thread because it changes items and notifies the
		// ListView.
		if (handler != null) Main.postOnUi(handler::refresh);
	}

	private void refresh() {
		// Everything is rebuilt from scratch, so removed bookmarks or connections disappear.
		items.clear();
		items.add(new ActionItem(this, helper, R.string.internal, AppSettings.homePath, AppSettings.homePath, new ItemCallback(ThemeHelper.homeIcon)));
		items.add(new ActionItem(this, helper, "/", "/", "/", new ItemCallback(ThemeHelper.homeIcon)));
		// getStringArray returns null when no bookmarks are stored.
		final String[] bookmarks = App.prefs.getStringArray("bookmarks");
		if (bookmarks != null)
			for (String path : bookmarks)
				items.add(new ActionItem(this, helper, new File(path).getName(), path, path, new ItemCallback(ThemeHelper.bookmarkIcon)));
		for (FtpConnectionSettings config : FtpConfigs.configs)
			items.add(new ActionItem(this, helper, config.getName(), config, new ItemCallback(ThemeHelper.transferIcon)));
		// The commands always come last, in this order.
		final int[] commands = {R.string.drawer_ftp_connections, R.string.drawer_ftp_server, R.string.activity_records,
				R.string.drawer_account, R.string.shell_settings, R.string.shell_about};
		for (int command : commands)
			items.add(new MenuItemClickListener(this, helper, command, new ItemCallback(ThemeHelper.settingsIcon)));
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// BaseAdapter needs each getItemViewType result to be below this count.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		return items.get(position).getViewType();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TextView text = (TextView) view;
		if (text == null) {
			// 12dp of padding, converted to pixels with the screen density.
			final int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
			text = new TextView(parent.getContext());
			text.setPadding(padding, padding, padding, padding);
			text.setCompoundDrawablePadding(padding);
		}
		final ClickableItem item = items.get(position);
		if (item instanceof ActionItem) {
			final ActionItem place = (ActionItem) item;
			// A second line appears only when extra differs from label: "/" shows one line, while
			// a bookmark "/sdcard/Download" shows "Download" and then the full path.
			text.setText(place.extra == null || place.extra.equals(place.label) ? place.label : place.label + "\n" + place.extra);
			text.setCompoundDrawablesWithIntrinsicBounds(place.callback.icon, null, null, null);
		} else {
			// Any item that is not an ActionItem must be a MenuItemClickListener, or this cast
			// throws.
			final MenuItemClickListener command = (MenuItemClickListener) item;
			text.setText(command.actionId);
			text.setCompoundDrawablesWithIntrinsicBounds(command.item.icon, null, null, null);
		}
		return text;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each item handles its own click.
		items.get(position).onClick(view);
	}
}
