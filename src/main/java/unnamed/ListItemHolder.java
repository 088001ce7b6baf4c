package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row of a ListItemAdapter. */
public class ListItemHolder extends RecyclerView.ViewHolder {
	public ListItemHolder(View itemView) {
		super(itemView);
	}

	/** A themed row; the flags say whether it takes clicks and long clicks. */
	public ListItemHolder(ContextHelper helper, View itemView, boolean clickable, boolean longClickable) {
		super(itemView);
		itemView.setClickable(clickable);
		itemView.setLongClickable(longClickable);
	}

	/** Applies the theme's text colours again after a theme switch. */
	public void updateColors() {
	}
}
