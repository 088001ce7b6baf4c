package unnamed;

import java.io.File;
import java.io.InputStream;

/**
 * What ArchiveReader reads: a RAR file, or the stream of a document.
 */
final class ArchiveStream {
	final File file;
	final InputStream input;

	ArchiveStream(File file, InputStream input) {
		this.file = file;
		this.input = input;
	}
}
