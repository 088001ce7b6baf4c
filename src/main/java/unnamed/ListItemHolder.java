package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/** A row of a ListItemAdapter. */
public class ListItemHolder extends RecyclerView.ViewHolder {
	public ListItemHolder(View itemView) {
		super(itemView);
	}
}
