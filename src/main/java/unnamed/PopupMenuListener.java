package unnamed;

import android.view.MenuItem;

/**
 * Hears the item chosen in a PopupMenuHelper's menu.
 */
public interface PopupMenuListener {
	boolean onMenuItemSelected(MenuItem item);
}
