package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of the DEX++ tree, bound to a node.
 */
public abstract class TreeViewHolder extends RecyclerView.ViewHolder {
	final ExplorerHost adapter;
	TreeNode item;

	TreeViewHolder(View root, ExplorerHost adapter) {
		super(root);
		this.adapter = adapter;
	}

	void bind(TreeNode node) {
		item = node;
	}
}
