package unnamed;

/**
 * A row on screen: the text line it belongs to and the offset where it starts.
 */
public final class LineInfo {
	public final int lineIndex;
	public final int offset;

	LineInfo(int lineIndex, int offset) {
		this.lineIndex = lineIndex;
		this.offset = offset;
	}
}
