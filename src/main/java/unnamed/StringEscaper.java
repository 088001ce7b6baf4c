/*
 * Converts between raw strings and a backslash-escaped form in which backslash, double quote,
 * newline, carriage return and tab get escapes.
 */
package unnamed;

/**
 * Backslash escapes for the strings of a dictionary file.
 */
public final class StringEscaper {
	public static String escape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (char c : s.toCharArray()) {
			switch (c) {
				case '\\': sb.append("\\\\"); break;
				case '"': sb.append("\\\""); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\t': sb.append("\\t"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static String unescape(String s) {
		StringBuilder sb = new StringBuilder(s.length());
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// After a backslash, n, r and t become control chars, and any other char is kept while
			// the backslash is dropped. A trailing lone backslash stays as is.
			if (c == '\\' && i + 1 < s.length()) {
				c = s.charAt(++i);
				sb.append(c == 'n' ? '\n' : c == 'r' ? '\r' : c == 't' ? '\t' : c);
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}
}
