/*
 * Inflates deflated bytes into one array, reading the output 8 KB at a time until the stream
 * reports its end.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * The compile service sends its binary XML deflated; this inflates it.
 */
final class ByteDecoder {
	static byte[] decode(byte[] data) throws DataFormatException {
		final Inflater inflater = new Inflater();
		inflater.setInput(data);
		final ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
		final byte[] buffer = new byte[8192];
		while (!inflater.finished()) {
			final int n = inflater.inflate(buffer);
			// No output while the inflater wants more input means that the data ended early;
			// without this check the loop would never end.
			if (n == 0 && inflater.needsInput()) throw new DataFormatException("truncated");
			out.write(buffer, 0, n);
		}
		inflater.end();
		return out.toByteArray();
	}
}
