/*
 * Sets how a menu item appears in the action bar, through the support library's compat call.
 */
package unnamed;

import android.support.v4.view.MenuItemCompat;
import android.view.MenuItem;

public final class MenuIconTinter {

	public static void setShowAsAction(MenuItem item, int actionEnum) {
		MenuItemCompat.setShowAsAction(item, actionEnum);
	}
}
