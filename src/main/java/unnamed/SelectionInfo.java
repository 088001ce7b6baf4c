package unnamed;

/**
 * The RAR page whose selection the properties dialog shows.
 */
final class SelectionInfo {
	final ArchiveFolderPage page;

	SelectionInfo(ArchiveFolderPage page) {
		this.page = page;
	}
}
