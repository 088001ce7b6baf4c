package unnamed;

/**
 * Byte pattern search over the first len bytes of src.
 */
public final class ByteSearch {

	/**
	 * First match at or after start, or -1.
	 */
	public static int indexOf(int start, byte[] src, int len, byte[] target) {
		for (int i = Math.max(0, start), last = len - target.length; i <= last; i++) {
			if (matches(src, i, target)) return i;
		}
		return -1;
	}

	/**
	 * Last match that begins at or before start, or -1.
	 */
	public static int lastIndexOf(int start, byte[] src, int len, byte[] target) {
		for (int i = Math.min(start, len - target.length); i >= 0; i--) {
			if (matches(src, i, target)) return i;
		}
		return -1;
	}

	private static boolean matches(byte[] src, int at, byte[] target) {
		for (int j = 0; j < target.length; j++) {
			if (src[at + j] != target[j]) return false;
		}
		return true;
	}
}
