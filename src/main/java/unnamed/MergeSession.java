package unnamed;

import java.util.ArrayList;

/**
 * A merge of the dex files selected in a file list: their entries and the list they go back to.
 */
public final class MergeSession {
	final FileListFragment panel;
	final ArrayList<CopyItem> entries = new ArrayList<>();

	public MergeSession(FileListFragment panel) {
		this.panel = panel;
		for (CopyItem item : panel.getSelectedItems()) {
			if (item.name.toLowerCase().endsWith(".dex")) {
				entries.add(item);
			}
		}
	}

	/**
	 * The name the dialog proposes for the merged file.
	 */
	public String getItems() {
		return "merged.dex";
	}

	boolean fileExists(String name) {
		return FileStreams.exists(panel.rootPath + name);
	}
}
