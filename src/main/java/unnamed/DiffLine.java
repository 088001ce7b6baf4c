package unnamed;

/**
 * One row of the diff table: the line numbers in the old and the new file (0 for none), a '+' or
 * '-' mark and the text, whose changed characters lie in spans of class x.
 */
public final class DiffLine {
	final DiffType type;
	private final int oldNumber;
	private final int newNumber;
	private final String html;

	DiffLine(DiffType type, int oldNumber, int newNumber, String html) {
		this.type = type;
		this.oldNumber = oldNumber;
		this.newNumber = newNumber;
		this.html = html;
	}

	static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public final String toHtml() {
		String kind = type == DiffType.INS ? " blob-num-addition" : type == DiffType.DEL ? " blob-num-deletion" : "";
		String code = type == DiffType.INS ? " blob-code-addition" : type == DiffType.DEL ? " blob-code-deletion" : "";
		String mark = type == DiffType.INS ? "+" : type == DiffType.DEL ? "-" : " ";
		return "<tr><td class=\"blob-num" + kind + "\" data-line-number=\"" + (oldNumber > 0 ? oldNumber : "")
				+ "\"></td><td class=\"blob-num" + kind + "\" data-line-number=\"" + (newNumber > 0 ? newNumber : "")
				+ "\"></td><td class=\"blob-code blob-code-inner e" + code + "\">" + mark
				+ "</td><td class=\"blob-code blob-code-inner" + code + "\">" + html + "</td></tr>\n";
	}
}
