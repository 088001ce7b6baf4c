package unnamed;

/**
 * A change event handed to the pages: type 1 a folder changed (path), 2 a check for changes on
 * resume, 3 a refresh after an operation, 4 a page changed its folder (source), 5 a check of an
 * opened archive.
 */
public final class FileRecord {
	public final int type;
	public final String path;
	public ActivityContext<?> source;
	public boolean handled;

	private FileRecord(int type, String path, ActivityContext<?> source) {
		this.type = type;
		this.path = path;
		this.source = source;
	}

	public static FileRecord of(String path) {
		return new FileRecord(1, path, null);
	}

	public static FileRecord latest() {
		return new FileRecord(2, null, null);
	}

	public static FileRecord empty() {
		return new FileRecord(3, null, null);
	}

	public static FileRecord of(ActivityContext<?> page) {
		return new FileRecord(4, page.getPath(), page);
	}

	public static FileRecord latestArchive() {
		return new FileRecord(5, null, null);
	}
}
