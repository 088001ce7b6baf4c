package unnamed;

/**
 * Takes over an EditView's handling of caret moves and of the menu items offered there.
 */
public interface CompleterCallback {
	void onCursorMoved(CursorEvent event);

	void onMenuItemSelected(int menuItemId);
}
