package unnamed;

import java.io.File;
import java.util.Comparator;

/**
 * Orders dictionary files by name, ignoring case.
 */
final class FileNameComparator implements Comparator<File> {
	FileNameComparator(FileRepository repository) {
	}

	@Override
	public int compare(File a, File b) {
		return a.getName().compareToIgnoreCase(b.getName());
	}
}
