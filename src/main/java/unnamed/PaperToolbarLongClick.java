package unnamed;

import android.view.View;

import bin.mt.mpro.Main;

/**
 * A long press on a slot of the bottom toolbar shows what it does.
 */
public final class PaperToolbarLongClick implements View.OnLongClickListener {
	private final Main main;

	public PaperToolbarLongClick(Main main) {
		this.main = main;
	}

	@Override
	public boolean onLongClick(View view) {
		return main.showToolbarHint();
	}
}
