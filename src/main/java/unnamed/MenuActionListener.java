package unnamed;

/**
 * Receives the string resource id of a chosen menu action.
 */
public interface MenuActionListener {
	void onMenuAction(int resId);
}
