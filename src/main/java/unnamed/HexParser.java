package unnamed;

final class HexParser {
	/**
	 * The value of a hex digit (0-9, A-F, a-f).
	 */
	static int digit(char c) {
		return Character.digit(c, 16);
	}
}
