package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies one file, telling its listener every 64 KB. A stopped copy leaves no target behind.
 */
final class FileCopier {
	private final EntryListener listener;

	FileCopier(EntryListener listener) {
		this.listener = listener;
	}

	/**
	 * append adds to an existing target instead of replacing it.
	 */
	final void copy(File from, File to, boolean append) throws IOException {
		long total = from.length();
		long done = 0;
		InputStream in = FileStreams.open(from);
		OutputStream out = null;
		try {
			out = append ? new FileOutputStream(to, true) : FileStreams.openOutput(to);
			byte[] buffer = new byte[65536];
			int n;
			while ((n = in.read(buffer)) > 0) {
				if (listener.isCancelled())
					break;
				out.write(buffer, 0, n);
				done += n;
				listener.onProgress(done, total);
			}
		} finally {
			StreamCloser.close(in);
			StreamCloser.close(out);
		}
		if (listener.isCancelled())
			FileStreams.delete(to);
		else
			to.setLastModified(from.lastModified());
	}
}
