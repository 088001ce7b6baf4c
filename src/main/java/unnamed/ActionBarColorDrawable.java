/*
 * A ColorDrawable whose setColor also paints each of Main's toolbar views, when that array is set,
 * and the window's status bar with the same colour.
 */
package unnamed;

import android.graphics.drawable.ColorDrawable;
import android.view.View;

import bin.mt.mpro.Main;

/**
 * The colour of Main's toolbar row and status bar.
 */
public final class ActionBarColorDrawable extends ColorDrawable {
	private final Main main;

	public ActionBarColorDrawable(Main main) {
		this.main = main;
	}

	@Override
	public void setColor(int color) {
		super.setColor(color);
		if (main.toolbarViews != null)
			for (View view : main.toolbarViews) view.setBackgroundColor(color);
		main.getWindow().setStatusBarColor(color);
	}
}
