package unnamed;

/**
 * A place in a page's back or forward history: the path and the first visible row.
 */
final class HistoryEntry {
	final String path;
	final int position;

	HistoryEntry(String path, int position) {
		this.path = path;
		this.position = position;
	}
}
