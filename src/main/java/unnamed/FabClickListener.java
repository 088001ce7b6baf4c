package unnamed;

import android.view.View;

import bin.mt.mpro.Main;
import bin.mt.mpro.R;

/**
 * The buttons of each pane (up, and back through the history) and the cover over the inactive
 * pane, whose tap makes that pane active.
 */
public final class FabClickListener implements View.OnClickListener {
	private final Main main;

	public FabClickListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		final int id = view.getId();
		final boolean left = id == R.id.left_empty_view || id == R.id.up_fab_left || id == R.id.fab_left_secondary;
		main.switchPane(left);
		if (id == R.id.left_empty_view || id == R.id.right_empty_view) return;
		final DualPaneManager manager = Main.getPageManager(main);
		final ActivityContext<?> page = left ? manager.leftPage : manager.rightPage;
		if (id == R.id.up_fab_left || id == R.id.up_fab_right) page.goUp();
		else page.goBack();
	}
}
