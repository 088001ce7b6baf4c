package unnamed;

/**
 * Access flags written as words ("public static final").
 */
public final class AccessFlags {
	public final int value;

	private AccessFlags(int value) {
		this.value = value;
	}

	/**
	 * One flag word; an unknown word throws IllegalArgumentException.
	 */
	public static AccessFlags parse(String word) {
		org.jf.dexlib2.AccessFlags flag = org.jf.dexlib2.AccessFlags.getAccessFlag(word);
		if (flag == null) {
			throw new IllegalArgumentException(word);
		}
		return new AccessFlags(flag.getValue());
	}

	/**
	 * The words of a field's flags.
	 */
	public static String describe(int flags) {
		return org.jf.dexlib2.AccessFlags.formatAccessFlagsForField(flags);
	}
}
