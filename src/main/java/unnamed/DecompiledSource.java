package unnamed;

/**
 * A class decompiled to Java. status 0 has the text; 1 to 4 are the failures the tasks name, 5
 * means decompiling is not allowed.
 */
public final class DecompiledSource {
	public final int status;
	public final String text;

	/**
	 * No text means decompiling was refused.
	 */
	public DecompiledSource(String text) {
		this(text == null ? 5 : 0, text);
	}

	public DecompiledSource(int status, String text) {
		this.status = status;
		this.text = text;
	}

	@Override
	public String toString() {
		return text;
	}
}
