package unnamed;

import android.view.View;

import bin.mt.mpro.Main;

/**
 * The burger icon opens and closes the drawer.
 */
public final class ToolbarNavListener implements View.OnClickListener {
	private final Main main;

	public ToolbarNavListener(Main main) {
		this.main = main;
	}

	@Override
	public void onClick(View view) {
		main.drawerController.toggleDrawer();
	}
}
