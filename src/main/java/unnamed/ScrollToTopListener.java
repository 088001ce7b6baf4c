package unnamed;

import android.view.View;

import bin.mt.mpro.Main;

/**
 * A tap on the top toolbar scrolls the focused list back to its first row.
 */
public final class ScrollToTopListener implements View.OnClickListener {
	private final Main main;

	public ScrollToTopListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		final ActivityContext<?> page = Main.getPageManager(main).focusedContext();
		if (page != null) page.scrollToPosition(0);
	}
}
