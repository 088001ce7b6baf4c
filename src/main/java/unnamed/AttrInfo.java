package unnamed;

/**
 * An attribute's definition: format holds the aapt bits (0x10000 enum, 0x20000 flags, 1
 * reference, 8 boolean ...), values the names an enum or flags attribute allows.
 */
public final class AttrInfo {
	public static final AttrValue[] NO_VALUES = new AttrValue[0];
	public int format;
	public AttrValue[] values = NO_VALUES;

	public static final class AttrValue {
		public final String name;
		public final int value;

		public AttrValue(String name, int value) {
			this.name = name;
			this.value = value;
		}
	}
}
