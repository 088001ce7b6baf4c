package unnamed;

/**
 * Resource ids typed as hex, such as "7f010023".
 */
public final class IdParser {
	public static boolean isValid(String text) {
		return text.matches("[0-9a-fA-F]{1,8}");
	}

	public static int parse(String text) {
		return (int) Long.parseLong(text, 16);
	}
}
