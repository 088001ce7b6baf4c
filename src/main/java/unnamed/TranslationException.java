/*
 * Checked exception whose message formats the line number and text into a resource string, keeping
 * line.
 */
package unnamed;

import bin.mt.mpro.App;

public final class TranslationException extends Exception {
	public int line;

	public TranslationException(String text, int line) {
		super(App.instance.getString(R.string.translation_line_error, line, text));
		this.line = line;
	}
}
