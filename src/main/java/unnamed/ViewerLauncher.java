package unnamed;

/**
 * Hands the code editor what it opens: a label, the text as it was, and the activity that waits
 * for the result.
 */
public final class ViewerLauncher {
	public static String label;
	public static String text;
	public static Class<?> owner;

	public static void open(String label, String text, Class<?> owner) {
		ViewerLauncher.label = label;
		ViewerLauncher.text = text;
		ViewerLauncher.owner = owner;
	}
}
