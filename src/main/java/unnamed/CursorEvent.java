package unnamed;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Sent when the caret or the selection moves; the handlers add the menu items that fit there.
 */
public final class CursorEvent {
	public final ArrayList<Integer> items = new ArrayList<>();

	public final void addMenuItems(Integer[] ids) {
		items.addAll(Arrays.asList(ids));
	}
}
