/*
 * Holds a query and five display settings twice: the initial copies are final and fixed at
 * construction, while the plain fields start equal and can change, so comparing each pair shows
 * what was edited.
 */
package unnamed;

/**
 * The editor's display settings when its settings screen opened, and as they are now.
 */
final class SearchOptions {
	final String query;
	final boolean initialMonospace;
	final int initialFontSize;
	final int initialWrapMode;
	final boolean initialLineNumbers;
	final boolean initialHighlight;
	boolean monospace;
	int fontSize;
	int wrapMode;
	boolean lineNumbers;
	boolean highlight;

	SearchOptions(String query, boolean monospace, int fontSize, int wrapMode, boolean lineNumbers, boolean highlight) {
		this.query = query;
		// Each chained assignment sets the current value and its initial copy from the same
		// argument.
		this.initialMonospace = this.monospace = monospace;
		this.initialFontSize = this.fontSize = fontSize;
		this.initialWrapMode = this.wrapMode = wrapMode;
		this.initialLineNumbers = this.lineNumbers = lineNumbers;
		this.initialHighlight = this.highlight = highlight;
	}
}
