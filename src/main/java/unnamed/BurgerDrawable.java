package unnamed;

import bin.mt.mpro.Main;
import bin.mt.mpro.R;

/**
 * Main's burger icon, on the top toolbar.
 */
public final class BurgerDrawable extends MenuIconBase {
	public BurgerDrawable(Main main, Main activity, int color, MaterialStrokeStyle stroke) {
		super(activity, color, stroke);
	}

	@Override
	protected int getToolbarViewId() {
		return R.id.top_toolbar;
	}
}
