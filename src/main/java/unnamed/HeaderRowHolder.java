package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * A title row of the DEX++ tree.
 */
final class HeaderRowHolder extends TreeViewHolder {
	final TextView titleView;

	HeaderRowHolder(View root, ExplorerHost owner) {
		super(root, owner);
		titleView = (TextView) root.findViewById(R.id.primary_text);
	}
}
