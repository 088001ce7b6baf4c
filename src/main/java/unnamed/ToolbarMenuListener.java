package unnamed;

import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import bin.mt.mpro.Main;
import bin.mt.mpro.R;

/**
 * The top toolbar's items: the operations on the focused page's selection, and the theme switch.
 */
public final class ToolbarMenuListener implements Toolbar.OnMenuItemClickListener {
	private final Main main;

	public ToolbarMenuListener(Main main) {
		this.main = main;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		final DualPaneManager manager = Main.getPageManager(main);
		if (item.getItemId() == R.id.operation) {
			final ActivityContext<?> page = manager.focusedContext();
			if (page != null && page.getCount() > 0) page.showActions();
			return true;
		}
		if (item.getItemId() != R.id.theme_select) return false;
		ThemeHelper.setDarkTheme(main, !ThemeHelper.darkTheme);
		item.setTitle(ThemeHelper.darkTheme ? R.string.light_theme : R.string.dark_theme);
		if (ThemeHelper.darkTheme) ThemeHelper.themeIcon.reverseTransition(300);
		else ThemeHelper.themeIcon.startTransition(300);
		// Rows built under the old theme are inflated again.
		for (ActivityContext<?> page : manager.pages)
			page.refresh(false);
		return true;
	}
}
