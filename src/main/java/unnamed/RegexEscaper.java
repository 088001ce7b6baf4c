package unnamed;

import android.text.Selection;

import bin.mt.editview.EditView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Finds and replaces in an EditView, as plain text or as a regular expression, with or without
 * matching case. Searches wrap around the text's ends.
 */
public final class RegexEscaper {
	private static final String SPECIAL = "\\^$.|?*+()[]{}";
	final EditView view;
	FindReplaceCallback callback;
	boolean regex;
	boolean matchCase;

	RegexEscaper(EditView view) {
		this.view = view;
	}

	/**
	 * Puts a backslash before each character a regular expression treats as special.
	 */
	public static String escape(String text) {
		StringBuilder sb = new StringBuilder(text.length() + 8);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (SPECIAL.indexOf(c) != -1) sb.append('\\');
			sb.append(c);
		}
		return sb.toString();
	}

	private Pattern compile(String query) {
		try {
			int flags = Pattern.MULTILINE | (matchCase ? 0 : Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
			return Pattern.compile(regex ? query : Pattern.quote(query), flags);
		} catch (PatternSyntaxException e) {
			callback.showRegexError(e);
			return null;
		}
	}

	public final void find(boolean forward, String query) {
		callback.clearFindInput();
		Pattern pattern;
		if (query.isEmpty() || (pattern = compile(query)) == null) return;
		TextBuffer text = view.text;
		int selStart = Math.max(0, Selection.getSelectionStart(text));
		int selEnd = Math.max(0, Selection.getSelectionEnd(text));
		Matcher m = pattern.matcher(text);
		int start = -1, end = -1;
		if (forward) {
			// An empty match at the caret would be found again, so it is skipped.
			if (m.find(Math.max(selStart, selEnd)) && (m.end() > Math.max(selStart, selEnd) || m.find())
					|| m.find(0)) {
				start = m.start();
				end = m.end();
			}
		} else {
			// The last match that starts before the selection, else the last one in the text.
			int limit = Math.min(selStart, selEnd);
			int lastStart = -1, lastEnd = -1;
			while (m.find()) {
				if (m.start() < limit) {
					start = m.start();
					end = m.end();
				}
				lastStart = m.start();
				lastEnd = m.end();
			}
			if (start == -1) {
				start = lastStart;
				end = lastEnd;
			}
		}
		if (start == -1) {
			callback.onFindStarted();
		} else {
			view.selectRange(start, end);
		}
	}

	/**
	 * Replaces the selection when it is a match, then finds the next one.
	 */
	public final void replace(String query, String replacement) {
		callback.clearReplaceInput();
		Pattern pattern;
		if (query.isEmpty() || (pattern = compile(query)) == null) return;
		TextBuffer text = view.text;
		int selStart = Math.min(Selection.getSelectionStart(text), Selection.getSelectionEnd(text));
		int selEnd = Math.max(Selection.getSelectionStart(text), Selection.getSelectionEnd(text));
		if (selStart >= 0 && selStart != selEnd) {
			Matcher m = pattern.matcher(text);
			m.region(selStart, selEnd);
			if (m.matches()) {
				StringBuffer sb = new StringBuffer();
				try {
					m.appendReplacement(sb, regex ? replacement : Matcher.quoteReplacement(replacement));
				} catch (RuntimeException e) {
					// A group the pattern lacks, as in "$5".
					callback.showRegexError(new PatternSyntaxException(e.getMessage(), replacement, -1));
					return;
				}
				String value = sb.substring(selStart);
				text.replace(selStart, selEnd, value);
				Selection.setSelection(text, selStart + value.length());
			}
		}
		find(true, query);
	}

	/**
	 * Replaces every match in a worker thread and then puts the new text in at once.
	 */
	public final void replaceAll(String query, String replacement) {
		callback.clearFindInput();
		callback.clearReplaceInput();
		final Pattern pattern;
		if (query.isEmpty() || (pattern = compile(query)) == null) return;
		final String source = view.text.toString();
		final String value = regex ? replacement : Matcher.quoteReplacement(replacement);
		callback.onReplaceStarted();
		new Thread(() -> {
			Matcher m = pattern.matcher(source);
			StringBuffer sb = new StringBuffer(source.length());
			int count = 0;
			String error = null;
			try {
				while (m.find()) {
					m.appendReplacement(sb, value);
					count++;
				}
				m.appendTail(sb);
			} catch (RuntimeException e) {
				error = e.getMessage();
			}
			final int matches = count;
			final String failure = error;
			view.post(() -> {
				callback.onFindFinished();
				if (failure != null) {
					callback.showRegexError(new PatternSyntaxException(failure, replacement, -1));
					return;
				}
				if (matches > 0) {
					int caret = Math.min(Selection.getSelectionEnd(view.text), sb.length());
					view.text.replace(0, view.text.length(), sb);
					Selection.setSelection(view.text, Math.max(0, caret));
				}
				callback.showMatchCount(matches);
			});
		}).start();
	}
}
