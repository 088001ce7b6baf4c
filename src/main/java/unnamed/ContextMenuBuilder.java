package unnamed;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import bin.mt.mpro.Main;

import java.util.ArrayList;

/**
 * The items of a menu dialog, which its caller lays out; a tap on an item's view (tagged with its
 * MenuEntry) closes the dialog and hands the id to listener.
 */
final class ContextMenuBuilder implements View.OnClickListener {
	final Main activity;
	final LayoutInflater inflater;
	final ArrayList<MenuEntry> items = new ArrayList<>();
	MenuItemListener listener;
	AlertDialogHolder dialog;

	ContextMenuBuilder(Main activity, View anchor) {
		this.activity = activity;
		inflater = LayoutInflater.from(anchor.getContext());
	}

	void add(int title, int id, Drawable icon) {
		items.add(new MenuEntry(activity.getString(title), id, icon));
	}

	@Override
	public final void onClick(View view) {
		dialog.dismiss();
		listener.onItemClick(((MenuEntry) view.getTag()).id);
	}
}
