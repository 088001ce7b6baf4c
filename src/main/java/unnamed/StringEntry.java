package unnamed;

/**
 * One string of a StringPool with its style spans (name, first char, last char triples), if any.
 */
public final class StringEntry {
	public String text;
	int[] style;

	StringEntry(String text, int[] style) {
		this.text = text;
		this.style = style;
	}

	/** Spans that would reach past the new text are dropped with it. */
	public void setText(String text) {
		if (style != null) {
			for (int i = 2; i < style.length; i += 3) {
				if (style[i] >= text.length()) {
					style = null;
					break;
				}
			}
		}
		this.text = text;
	}
}
