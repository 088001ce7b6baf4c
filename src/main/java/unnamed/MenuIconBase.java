package unnamed;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

/**
 * A burger icon shown as the navigation icon of a toolbar of the activity.
 */
public abstract class MenuIconBase extends MaterialMenuController {
	public MenuIconBase(Activity activity, int color, MaterialStrokeStyle stroke) {
		super(activity, color, stroke);
		((Toolbar) activity.findViewById(getToolbarViewId())).setNavigationIcon(drawable);
	}

	protected abstract int getToolbarViewId();
}
