package unnamed;

import java.util.List;

/**
 * Before a Differ runs, the whole lines of one file; after, one run of lines that are equal,
 * deleted, inserted or changed, with the line index where it starts in each file.
 */
public final class DiffSource {
	DiffType type;
	final List<String> oldLines;
	final List<String> newLines;
	final int oldStart;
	final int newStart;

	public DiffSource(List<String> lines) {
		this(null, lines, lines, 0, 0);
	}

	DiffSource(DiffType type, List<String> oldLines, List<String> newLines, int oldStart, int newStart) {
		this.type = type;
		this.oldLines = oldLines;
		this.newLines = newLines;
		this.oldStart = oldStart;
		this.newStart = newStart;
	}
}
