package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the DEX++ tree: a folder (path ends in '/') or a file.
 */
public final class TreeNode {
	final String name;
	public final String path;
	final boolean isFile;
	final int depth;
	final TreeNode parent;
	final List<TreeNode> children = new ArrayList<>();
	boolean expanded;

	TreeNode(String name, String path, boolean isFile, int depth, TreeNode parent) {
		this.name = name;
		this.path = path;
		this.isFile = isFile;
		this.depth = depth;
		this.parent = parent;
	}
}
