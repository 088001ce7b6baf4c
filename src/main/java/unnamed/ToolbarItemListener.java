package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import bin.mt.mpro.Main;

/**
 * The main toolbar's items go to Main's options menu handling.
 */
public final class ToolbarItemListener implements Toolbar.OnMenuItemClickListener {
	private final Main main;

	public ToolbarItemListener(Main main) {
		this.main = main;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		return main.onOptionsItemSelected(item);
	}
}
