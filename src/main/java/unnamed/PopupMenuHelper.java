package unnamed;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import bin.mt.mpro.BaseActivity;

/**
 * A popup menu at a view: callers fill menu, set listener and show popup.
 */
public final class PopupMenuHelper implements PopupMenu.OnMenuItemClickListener {
	public final PopupMenu popup;
	public final Menu menu;
	public PopupMenuListener listener;

	public PopupMenuHelper(BaseActivity activity, View anchor) {
		popup = new PopupMenu(activity, anchor);
		menu = popup.getMenu();
		popup.setOnMenuItemClickListener(this);
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		return listener != null && listener.onMenuItemSelected(item);
	}
}
