/*
 * load works like the RAR lister but over the zip's entry array. It keeps each entry's index, or
 * -1 for a folder made up from a deeper path. Both listers share sorted, which orders folders and
 * files by name separately, ignoring case, and puts folders first.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Lists the folder a zip page shows: "..", the folders, then the files, each by name. A folder
 * the zip holds no entry for still shows when entries lie in it.
 */
final class EntryLoader {
	static final Comparator<FileEntry> BY_NAME = (a, b) -> a.name.compareToIgnoreCase(b.name);

	static FileItem[] load(ArscResult page) {
		String path = page.getPath();
		String prefix = path.equals("/") ? "" : path.substring(1) + "/";
		HashMap<String, FileItem> folders = new HashMap<>();
		ArrayList<FileItem> files = new ArrayList<>();
		ZipEntry[] entries = page.fileSource.entries;
		for (int i = 0; i < entries.length; i++) {
			String name = entries[i].getName();
			// Skips entries outside the folder and the folder's own entry.
			if (!name.startsWith(prefix) || name.length() == prefix.length())
				continue;
			int slash = name.indexOf('/', prefix.length());
			String child = name.substring(prefix.length(), slash == -1 ? name.length() : slash);
			// With prefix "a/": "a/b" is file b; "a/b/" is folder b's own entry and replaces a
			// made-up one; "a/b/c" adds a made-up folder b only if none is there yet.
			if (slash == -1)
				files.add(new FileItem(child, prefix, entries[i], i, path));
			else if (slash == name.length() - 1)
				folders.put(child, new FileItem(child, prefix, entries[i], i, path));
			else if (!folders.containsKey(child))
				folders.put(child, new FileItem(child, prefix, new ZipEntry(prefix + child + "/"), -1, path));
		}
		ArrayList<FileItem> list = sorted(folders.values(), files);
		if (!prefix.isEmpty())
			list.add(0, new FileItem(path));
		return list.toArray(new FileItem[0]);
	}

	static <T extends FileEntry> ArrayList<T> sorted(Collection<T> folders, ArrayList<T> files) {
		ArrayList<T> list = new ArrayList<>(folders);
		Collections.sort(list, BY_NAME);
		Collections.sort(files, BY_NAME);
		list.addAll(files);
		return list;
	}
}
