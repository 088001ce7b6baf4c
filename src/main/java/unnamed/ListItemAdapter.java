package unnamed;

import android.support.v7.widget.RecyclerView;

/** A RecyclerView adapter over ListItemHolder rows. */
public abstract class ListItemAdapter extends RecyclerView.Adapter<ListItemHolder> {
}
