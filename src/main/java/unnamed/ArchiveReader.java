/*
 * Wraps one junrar Archive built from a file or a stream. Its headers are listed as ArchiveEntry
 * objects in archive order.
 */
package unnamed;

import com.github.junrar.Archive;
import com.github.junrar.rarfile.FileHeader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * A RAR read through junrar. A RAR it cannot read leaves failed set and no entries.
 */
public final class ArchiveReader implements Closeable {
	private Archive archive;
	public boolean failed;
	public ArchiveEntry[] entries = new ArchiveEntry[0];

	public ArchiveReader(ArchiveStream stream) {
		try {
			// When the ArchiveStream holds both a file and a stream, the file is used.
			archive = stream.file != null ? new Archive(stream.file) : new Archive(stream.input);
			ArrayList<ArchiveEntry> list = new ArrayList<>();
			for (FileHeader header : archive.getFileHeaders())
				list.add(new ArchiveEntry(header));
			// If anything above throws, entries keeps its empty initial array.
			entries = list.toArray(entries);
		} catch (Exception e) {
			ErrorLogger.log(e);
			failed = true;
		}
	}

	/**
	 * Calls are serialized on the reader, so only one extraction uses the shared Archive at a
	 * time. The output stream closes even when extraction throws.
	 */
	public synchronized void extractTo(ArchiveEntry entry, File output) throws Exception {
		try (OutputStream out = new FileOutputStream(output)) {
			archive.extractFile(entry.header, out);
		}
	}

	@Override
	public void close() throws IOException {
		// archive is null when the constructor failed before the Archive was made.
		if (archive != null)
			archive.close();
	}
}
