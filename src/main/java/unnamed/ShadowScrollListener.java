package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Before API 23: shows the list's top and bottom dividers while it can scroll that way. */
final class ShadowScrollListener extends RecyclerView.OnScrollListener {
	final View top;
	final View bottom;

	ShadowScrollListener(View top, View bottom) {
		this.top = top;
		this.bottom = bottom;
	}

	@Override
	public final void onScrolled(RecyclerView view, int dx, int dy) {
		ListViewUtils.update(view, top, bottom);
	}
}
