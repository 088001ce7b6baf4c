package unnamed;

import bin.mt.mpro.Main;

import java.util.ArrayList;

/**
 * Back from a viewer started by a page: that page lists its folder again and highlights the
 * returned names.
 */
public final class ActivityResultTask implements Runnable {
	private final Main main;
	private final int pageId;
	private final ArrayList<String> names;

	public ActivityResultTask(Main main, int pageId, ArrayList<String> names) {
		this.main = main;
		this.pageId = pageId;
		this.names = names;
	}

	@Override
	public void run() {
		for (ActivityContext<?> page : Main.getPageManager(main).pages)
			if (page.pageId == pageId) {
				page.pendingNames.addAll(names);
				page.updateSelection(true, null, false);
				return;
			}
	}
}
