/*
 * Shows the entries the last zip search found as a single-choice list with the last opened row
 * preselected; a tap remembers the row, works out the entry's folder, queues its name for marking
 * and moves the page there.
 */
package unnamed;

import android.widget.ArrayAdapter;

/**
 * Lists what a zip page's search found; a tap shows the entry in its folder, marked.
 */
final class SearchRunner {
	static void start(ContextHelper helper, SearchResults results, ArscResult page) {
		String[] names = new String[results.entries.size()];
		for (int i = 0; i < names.length; i++)
			names[i] = results.entries.get(i).getName();
		helper.newDialogBuilder().setTitle(R.string.menu_sort_presets)
				.setSingleChoiceItems(names, results.index, (dialog, which) -> {
					dialog.dismiss();
					results.index = which;
					String name = names[which];
					// An entry "res/layout/a.xml" gives folder "/res/layout" and name "a.xml"; a
					// name without a slash gives folder "/" and the whole name.
					int slash = name.lastIndexOf('/');
					results.currentDir = "/" + (slash == -1 ? "" : name.substring(0, slash));
					page.pendingNames.add(name.substring(slash + 1));
					page.updateSelection(false, results.currentDir, false);
					page.notifyDataChanged();
				}).setNegativeButton(R.string.close, null).show();
	}
}
