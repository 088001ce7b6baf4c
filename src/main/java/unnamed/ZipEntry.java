package unnamed;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;

import java.util.zip.ZipException;

/**
 * An entry of a zip: one read by ZipReader, or a new one for ZipWriter. Its name can change,
 * so a raw copy can store the same data under another name.
 */
public final class ZipEntry extends ZipArchiveEntry {
	/**
	 * The entry as ZipReader read it, whose raw data a copy takes; null for a new entry.
	 */
	final ZipArchiveEntry source;

	public ZipEntry(String name) {
		super(name);
		source = null;
	}

	ZipEntry(ZipArchiveEntry entry) throws ZipException {
		super(entry);
		source = entry instanceof ZipEntry ? ((ZipEntry) entry).source : entry;
	}

	@Override
	public void setName(String name) {
		super.setName(name);
	}
}
