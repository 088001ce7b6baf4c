package unnamed;

import java.util.ArrayList;

/** The entries of a copy, by path relative to root, with the counts and sizes for its progress. */
public final class CopyQueue {
	final String root;
	final ArrayList<CopyEntry> entries = new ArrayList<>();
	int totalCount;
	int doneCount;
	long totalSize;
	long doneSize;

	public CopyQueue(String root) {
		this.root = root;
	}

	public final void add(CopyEntry entry) {
		entries.add(entry);
		totalCount++;
		if (!entry.directory) {
			totalSize += entry.size;
		}
	}
}
