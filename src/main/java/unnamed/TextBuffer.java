/*
 * An editable text that lazily indexes the offset where each line starts. Any replace discards the
 * index, and the next line query rebuilds it with one scan for '\n'. FACTORY lets an editor create
 * its Editable as this type.
 */
package unnamed;

import android.text.Editable;
import android.text.SpannableStringBuilder;

import java.util.Arrays;

/**
 * The editor's text. It keeps the offsets where lines start, rebuilt after a change when asked.
 */
public final class TextBuffer extends SpannableStringBuilder {
	public static final Editable.Factory FACTORY = new Editable.Factory() {
		@Override
		public Editable newEditable(CharSequence source) {
			return new TextBuffer(source);
		}
	};
	private int[] lineStarts;
	private int lineCount;

	TextBuffer(CharSequence text) {
		super(text);
	}

	public final String substring(int start, int end) {
		return subSequence(start, end).toString();
	}

	@Override
	public SpannableStringBuilder replace(int start, int end, CharSequence tb, int tbstart, int tbend) {
		// SpannableStringBuilder routes inserts, deletes and appends through replace, so clearing
		// the index here keeps it from going stale.
		lineStarts = null;
		return super.replace(start, end, tb, tbstart, tbend);
	}

	private void indexLines() {
		if (lineStarts != null) return;
		int[] starts = new int[64];
		int count = 1;
		for (int i = 0, n = length(); i < n; i++) {
			if (charAt(i) == '\n') {
				// The array doubles when full; slots at or past lineCount are unused.
				if (count == starts.length) starts = Arrays.copyOf(starts, count * 2);
				starts[count++] = i + 1;
			}
		}
		lineStarts = starts;
		lineCount = count;
	}

	public final int getLineCount() {
		indexLines();
		return lineCount;
	}

	public final int getLineStart(int line) {
		indexLines();
		return lineStarts[line];
	}

	/**
	 * The line, from 0, that holds offset.
	 */
	public final int getLineOf(int offset) {
		indexLines();
		int i = Arrays.binarySearch(lineStarts, 0, lineCount, offset);
		// A miss returns -(insertion point)-1, and one more is subtracted to get the preceding
		// line, e.g. starts {0,5,9} with offset 7 gives -3, then 3-2 = 1.
		return i >= 0 ? i : -i - 2;
	}
}
