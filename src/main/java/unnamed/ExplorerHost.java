package unnamed;

import bin.mt.dex.DexEditorPlus;

/**
 * Joins the DEX++ tree's adapter, its rows and the activity.
 */
public final class ExplorerHost {
	public final DexEditorPlus editor;
	public final ExplorerAdapter adapter;
	public final ItemList<TreeNode> items;

	public ExplorerHost(DexEditorPlus editor) {
		this.editor = editor;
		adapter = new ExplorerAdapter(this);
		items = adapter.items;
	}
}
