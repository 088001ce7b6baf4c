package unnamed;

/** An entry of a CopyQueue. renamedTo is the name it ends up under, or null when it is skipped. */
public final class CopyEntry {
	final String path;
	final boolean directory;
	final long size;
	final long lastModified;
	String renamedTo;

	public CopyEntry(String path, boolean directory, long size, long lastModified) {
		this.path = path;
		this.directory = directory;
		this.size = size;
		this.lastModified = lastModified;
	}
}
