package unnamed;

/**
 * Resource id forms in XML text.
 */
public final class ResourceIds {

	/**
	 * True for eight hex digits, the way an unnamed id such as 7f010023 is written.
	 */
	public static boolean isHexId(String name) {
		return name.length() == 8 && name.matches("[0-9a-fA-F]+");
	}
}
