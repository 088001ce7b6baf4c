package unnamed;

/**
 * Follows FileSource.copyEntries: onEntry gets a copy of each entry, may rename it, and returns
 * null to leave it out.
 */
interface EntryCopyListener extends ZipWriteListener {
	ZipEntry onEntry(ZipEntry entry, int index, int count);

	void onEntryDone(ZipEntry entry);
}
