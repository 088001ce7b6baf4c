/*
 * Turns the runs that Differ left in the list into HTML table rows, in order. Equal runs become
 * unmarked rows numbered in both files. Every other run sets hasDifferences and becomes all its
 * deleted rows, then all its inserted rows. mark diffs a paired line character by character, and
 * spans groups the marked characters.
 */
package unnamed;

import com.github.difflib.DiffUtils;
import com.github.difflib.patch.AbstractDelta;
import com.github.difflib.patch.DeltaType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * The table rows for a Differ's runs. In a changed run whose two sides have as many lines, each
 * pair marks the characters that differ.
 */
public final class DiffResult {
	final ArrayList<DiffLine> lines = new ArrayList<>();
	boolean hasDifferences;

	public DiffResult(LinkedList<DiffSource> sources, int options) {
		for (DiffSource source : sources) {
			int oldCount = source.oldLines.size();
			int newCount = source.newLines.size();
			if (source.type == DiffType.EQU) {
				for (int i = 0; i < newCount; i++) {
					lines.add(new DiffLine(DiffType.EQU, source.oldStart + i + 1, source.newStart + i + 1,
							DiffLine.escape(source.newLines.get(i))));
				}
				continue;
			}
			hasDifferences = true;
			// Pairing needs equal counts: a changed run of 2 old and 3 new lines prints both sides
			// as plain escaped text.
			boolean paired = source.type == DiffType.CHG && oldCount == newCount;
			String[] oldHtml = new String[oldCount];
			String[] newHtml = new String[newCount];
			for (int i = 0; i < oldCount; i++) {
				String a = source.oldLines.get(i);
				if (paired) {
					String[] marked = mark(a, source.newLines.get(i), options);
					oldHtml[i] = marked[0];
					newHtml[i] = marked[1];
				} else {
					oldHtml[i] = DiffLine.escape(a);
				}
			}
			for (int i = 0; i < oldCount; i++) {
				lines.add(new DiffLine(DiffType.DEL, source.oldStart + i + 1, 0, oldHtml[i]));
			}
			for (int i = 0; i < newCount; i++) {
				lines.add(new DiffLine(DiffType.INS, 0, source.newStart + i + 1,
						paired ? newHtml[i] : DiffLine.escape(source.newLines.get(i))));
			}
		}
	}

	/**
	 * Both lines as HTML with the characters the other lacks in spans of class x; blanks stay
	 * unmarked when the options ignore them.
	 */
	private static String[] mark(String a, String b, int options) {
		List<Character> x = chars(a), y = chars(b);
		boolean[] inA = new boolean[a.length()], inB = new boolean[b.length()];
		for (AbstractDelta<Character> delta : DiffUtils.diff(x, y).getDeltas()) {
			// A CHANGE delta marks both sides, INSERT only the new line and DELETE only the old;
			// for "abc" against "axc", b and x are marked.
			if (delta.getType() != DeltaType.INSERT) {
				Arrays.fill(inA, delta.getSource().getPosition(), delta.getSource().getPosition() + delta.getSource().size(), true);
			}
			if (delta.getType() != DeltaType.DELETE) {
				Arrays.fill(inB, delta.getTarget().getPosition(), delta.getTarget().getPosition() + delta.getTarget().size(), true);
			}
		}
		if ((options & Differ.IGNORE_SPACE) != 0) {
			// Clears marks on blanks only, so other changed characters keep their span.
			for (int i = 0; i < inA.length; i++) inA[i] &= !Character.isWhitespace(a.charAt(i));
			for (int i = 0; i < inB.length; i++) inB[i] &= !Character.isWhitespace(b.charAt(i));
		}
		return new String[]{ spans(a, inA), spans(b, inB) };
	}

	private static List<Character> chars(String s) {
		ArrayList<Character> list = new ArrayList<>(s.length());
		for (int i = 0; i < s.length(); i++) list.add(s.charAt(i));
		return list;
	}

	private static String spans(String s, boolean[] marked) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); ) {
			int j = i;
			while (j < s.length() && marked[j] == marked[i]) j++;
			String part = DiffLine.escape(s.substring(i, j));
			sb.append(marked[i] ? "<span class=\"x\">" + part + "</span>" : part);
			i = j;
		}
		return sb.toString();
	}
}
