/*
 * Colours text with foreground spans found by one regular expression per file kind. forName picks
 * markup or code rules from the name's extension, or none, and apply removes its own earlier spans
 * and recolours the whole text in one pass.
 */
package bin.mt.editview;

import android.text.Spannable;
import android.text.style.ForegroundColorSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Colours comments, strings, tags, keywords and numbers, with rules chosen by file extension:
 * markup for XML and HTML, code for most other sources.
 */
final class Highlighter {
	/**
	 * Longer texts lose their old colours and get no new ones.
	 */
	private static final int LIMIT = 512 * 1024;
	private static final Pattern MARKUP = Pattern.compile(
			"(<!--[\\s\\S]*?-->)|(\"[^\"]*\"|'[^']*')|(</?[\\w:.-]+|/?>)|([\\w:.-]+)(?=\\s*=)");
	private static final Pattern CODE = Pattern.compile(
			"(//.*|/\\*[\\s\\S]*?\\*/|^\\s*#.*)|(\"(?:\\\\.|[^\"\\\\\\n])*\"|'(?:\\\\.|[^'\\\\\\n])*')"
					+ "|\\b(abstract|boolean|break|byte|case|catch|char|class|const|continue|def|default|do|double|else"
					+ "|enum|extends|false|final|finally|float|for|function|fun|if|implements|import|in|instanceof|int"
					+ "|interface|let|long|native|new|null|package|private|protected|public|return|short|static|super"
					+ "|switch|synchronized|this|throw|throws|true|try|val|var|void|volatile|while)\\b"
					+ "|\\b(0x[0-9a-fA-F]+|\\d+(?:\\.\\d+)?)\\b", Pattern.MULTILINE);
	// Comment, string, tag or keyword, attribute name or number: readable on light and dark.
	private static final int[] COLORS = { 0xFF8C8C8C, 0xFF4E9A06, 0xFF3875D7, 0xFFCC7832 };

	private final Pattern pattern;

	private Highlighter(Pattern pattern) {
		this.pattern = pattern;
	}

	static Highlighter forName(String name) {
		// The extension is the part after the last dot, lowercased, and a name without a dot
		// counts whole: "Main.JAVA" gets code rules, "Makefile" none.
		String ext = name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		switch (ext) {
		case "xml": case "html": case "htm": case "svg": case "xhtml":
			return new Highlighter(MARKUP);
		case "java": case "js": case "c": case "cpp": case "h": case "kt": case "cs": case "go": case "json":
		case "smali": case "py": case "sh": case "gradle": case "css": case "php": case "ts": case "properties":
			return new Highlighter(CODE);
		default:
			return null;
		}
	}

	static void clear(Spannable text) {
		for (Span span : text.getSpans(0, text.length(), Span.class)) {
			text.removeSpan(span);
		}
	}

	void apply(Spannable text) {
		clear(text);
		if (text.length() > LIMIT) return;
		Matcher m = pattern.matcher(text);
		while (m.find()) {
			// The first group that matched non-empty picks the colour; strings and comments match
			// whole from their start, so keywords inside them get no colour of their own.
			for (int g = 1; g <= 4; g++) {
				if (m.start(g) >= 0 && m.end(g) > m.start(g)) {
					text.setSpan(new Span(COLORS[g - 1]), m.start(g), m.end(g), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					break;
				}
			}
		}
	}

	/**
	 * A span type of its own lets clear remove only these colours and leave the text's other
	 * spans.
	 */
	static final class Span extends ForegroundColorSpan {
		Span(int color) {
			super(color);
		}
	}
}
