package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Whether an entry's data holds the text searched for, case aside.
 */
final class EntryMatcher {
	private static byte[] read(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileSource.copy(input, out, 0, null);
			return out.toByteArray();
		}
	}

	private static boolean contains(String text, String query) {
		return text.toLowerCase(Locale.ROOT).contains(query.toLowerCase(Locale.ROOT));
	}

	/**
	 * Binary XML is searched as the XML text it gives.
	 */
	static boolean matches(InputStream in, String query, XmlSerializer serializer) throws IOException {
		byte[] data = read(in);
		boolean binaryXml = data.length > 8 && data[0] == 3 && data[1] == 0 && data[2] == 8 && data[3] == 0;
		return contains(binaryXml ? serializer.toText(data) : new String(data, StandardCharsets.UTF_8), query);
	}

	/**
	 * type 0 searches the text as UTF-8, 1 the bytes a hex string such as "7f 02 00 01" gives.
	 */
	static boolean matches(InputStream in, String query, int type) throws IOException {
		byte[] data = read(in);
		if (type == 0)
			return contains(new String(data, StandardCharsets.UTF_8), query);
		String hex = query.replaceAll("\\s", "");
		byte[] bytes = new byte[hex.length() / 2];
		for (int i = 0; i < bytes.length; i++)
			bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		outer:
		for (int i = 0; bytes.length > 0 && i <= data.length - bytes.length; i++) {
			for (int j = 0; j < bytes.length; j++)
				if (data[i + j] != bytes[j])
					continue outer;
			return true;
		}
		return false;
	}
}
