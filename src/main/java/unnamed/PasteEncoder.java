package unnamed;

/**
 * Turns pasted text into bytes: hex digits, or the text in one of four encodings.
 */
public final class PasteEncoder {

	public static byte[] decodeHex(String text) {
		return HexInputWatcher.parseHex(text);
	}

	public static byte[] encodeAscii(String text) {
		return text.getBytes(HexInputWatcher.asciiCharset);
	}

	public static byte[] encodeUtf16le(String text) {
		return text.getBytes(HexInputWatcher.utf16leCharset);
	}

	public static byte[] encodeUtf8(String text) {
		return text.getBytes(HexInputWatcher.utf8Charset);
	}

	public static byte[] encodeGbk(String text) {
		return text.getBytes(HexInputWatcher.gbkCharset);
	}
}
