package unnamed;

import android.view.MenuItem;
import android.view.View;

import bin.mt.mpro.App;

/**
 * The find bar's options: regular expression and match case, kept in App.prefs, and closing
 * the bar.
 */
final class PanelMenuListener implements PopupMenuListener {
	private final FindReplacePanel panel;

	PanelMenuListener(FindReplacePanel panel) {
		this.panel = panel;
	}

	@Override
	public final boolean onMenuItemSelected(MenuItem item) {
		RegexEscaper finder = panel.finder;
		switch (item.getItemId()) {
		case R.string.find_regex:
			finder.regex = !finder.regex;
			App.prefs.edit().putBoolean(panel.prefix + "_rg", finder.regex).apply();
			return true;
		case R.string.find_match_case:
			finder.matchCase = !finder.matchCase;
			App.prefs.edit().putBoolean(panel.prefix + "_mc", finder.matchCase).apply();
			return true;
		case R.string.close:
			panel.activity.findViewById(R.id.find_panel).setVisibility(View.GONE);
			return true;
		default:
			return false;
		}
	}
}
