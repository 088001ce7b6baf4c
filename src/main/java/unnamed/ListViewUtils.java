package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

/**
 * Lists shown inside dialogs.
 */
public final class ListViewUtils {

	/**
	 * Rows of a dialog list take the dialog's background: no divider, no overscroll glow.
	 */
	public static void applyStyle(ListView listView) {
		listView.setDivider(null);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	}

	/**
	 * Before API 23: the dividers above and below a dialog's list show while it can scroll that way.
	 */
	public static void update(RecyclerView list, View top, View bottom) {
		top.setVisibility(list.canScrollVertically(-1) ? View.VISIBLE : View.INVISIBLE);
		bottom.setVisibility(list.canScrollVertically(1) ? View.VISIBLE : View.INVISIBLE);
	}
}
