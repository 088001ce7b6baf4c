package unnamed;

import java.io.File;

/** A storage volume besides the primary one. */
final class RootEntry {
	final File file;

	RootEntry(File file) {
		this.file = file;
	}
}
