package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream helpers.
 */
public final class StreamCloser {

	/**
	 * Closes without throwing; null is allowed.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	/**
	 * The file's bytes, or null when it is longer than limit.
	 */
	public static byte[] read(File file, int limit) throws IOException {
		if (file.length() > limit)
			return null;
		byte[] data = new byte[(int) file.length()];
		InputStream in = new FileInputStream(file);
		try {
			int n = 0;
			while (n < data.length) {
				int r = in.read(data, n, data.length - n);
				if (r < 0)
					throw new IOException(file.getName() + ": changed while read");
				n += r;
			}
		} finally {
			close(in);
		}
		return data;
	}
}
