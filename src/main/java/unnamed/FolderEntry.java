package unnamed;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * A list of DEX++ files shown as a tree: the whole project, or the files a search found. name is
 * what was searched, path where; childDirs holds the file paths.
 */
public final class FolderEntry {
	public final String name;
	final String path;
	final ArrayList<String> childDirs;

	public FolderEntry(String name, String path, ArrayList<String> childDirs) {
		this.name = name;
		this.path = path;
		this.childDirs = childDirs;
	}

	FolderEntry(ByteArraySink reader) {
		name = reader.readString();
		path = reader.readString();
		int count = reader.readInt();
		childDirs = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			childDirs.add(reader.readString());
		}
	}

	/**
	 * What lies right under basePath ("" for the top, else ending in '/').
	 */
	FolderContents listContents(String basePath) {
		TreeSet<String> dirs = new TreeSet<>();
		TreeSet<String> files = new TreeSet<>();
		for (String p : childDirs) {
			if (p.startsWith(basePath)) {
				int slash = p.indexOf('/', basePath.length());
				if (slash < 0) {
					files.add(p.substring(basePath.length()));
				} else {
					dirs.add(p.substring(basePath.length(), slash));
				}
			}
		}
		FolderContents contents = new FolderContents();
		contents.dirs.addAll(dirs);
		contents.files.addAll(files);
		return contents;
	}
}
