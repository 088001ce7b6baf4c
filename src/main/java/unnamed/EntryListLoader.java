/*
 * Scans each archive entry once and keeps those below the page's path. Direct files become files,
 * folder entries become folders, and deeper paths create a made-up folder for their first name.
 * The result is sorted with EntryLoader.sorted, and ".." is added first below the root.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Lists the folder a RAR page shows, as EntryLoader does for a zip.
 */
final class EntryListLoader {
	static RarPageEntry[] load(ArchiveFolderPage page) {
		String path = page.getPath();
		// Path "/a/b" gives prefix "a/b/"; the root gives "", which every entry matches.
		String prefix = path.equals("/") ? "" : path.substring(1) + "/";
		HashMap<String, RarPageEntry> folders = new HashMap<>();
		ArrayList<RarPageEntry> files = new ArrayList<>();
		for (ArchiveEntry entry : page.reader.entries) {
			String name = entry.path;
			if (!name.startsWith(prefix) || name.length() == prefix.length())
				continue;
			int slash = name.indexOf('/', prefix.length());
			String child = name.substring(prefix.length(), slash == -1 ? name.length() : slash);
			if (slash == -1)
				files.add(new RarPageEntry(child, entry, false, path));
			else if (slash == name.length() - 1)
				folders.put(child, new RarPageEntry(child, entry, true, path));
			else if (!folders.containsKey(child))
				folders.put(child, new RarPageEntry(child, new ArchiveEntry(prefix + child + "/"), true, path));
		}
		ArrayList<RarPageEntry> list = EntryLoader.sorted(folders.values(), files);
		if (!prefix.isEmpty())
			list.add(0, new RarPageEntry("..", null, true, path));
		return list.toArray(new RarPageEntry[0]);
	}
}
