package unnamed;

/**
 * A smali text that does not assemble; line counts from 1, column from 0.
 */
public final class DexSyntaxException extends Exception {
	public final int line;
	public final int column;

	public DexSyntaxException(int line, int column, String message) {
		super("[" + line + "," + column + "] " + message);
		this.line = line;
		this.column = column;
	}
}
