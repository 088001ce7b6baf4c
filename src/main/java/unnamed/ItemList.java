package unnamed;

import java.util.ArrayList;
import java.util.Stack;

/**
 * The tree rows of an ExplorerAdapter, below its header rows. Row i shows at adapter position
 * i + headerCount() + 2.
 */
public final class ItemList<T> extends ArrayList<T> {
	final ExplorerAdapter explorer;
	final Stack<FolderEntry> roots;
	/**
	 * The file last opened in the code editor.
	 */
	public TreeNode opened;

	ItemList(ExplorerAdapter explorer) {
		this.explorer = explorer;
		roots = explorer.folderStack;
	}

	@Override
	public void removeRange(int from, int to) {
		super.removeRange(from, to);
	}

	int headerCount() {
		return explorer.menuCount();
	}

	int countVisible(TreeNode node) {
		return explorer.countExpanded(node);
	}

	void removeItems(int position, int count) {
		explorer.notifyItemRangeRemoved(position, count);
	}

	void insertItems(int position, int count) {
		explorer.notifyItemRangeInserted(position, count);
	}

	void markOpened(TreeNode node) {
		opened = node;
		int i = indexOf(node);
		if (i >= 0) {
			explorer.notifyItemChanged(i + headerCount() + 2);
		}
	}
}
