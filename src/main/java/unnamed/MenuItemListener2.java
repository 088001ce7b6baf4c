package unnamed;

import android.view.MenuItem;

/**
 * Hears the item chosen in a PopupMenuHelper's menu.
 */
public interface MenuItemListener2 {
	boolean onMenuItemSelected(MenuItem item);
}
