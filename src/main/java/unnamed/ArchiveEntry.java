package unnamed;

import com.github.junrar.rarfile.FileHeader;

/**
 * A file or folder of a RAR, or a folder it holds files in but no entry for (no header). path
 * uses "/" and a folder's ends with "/".
 */
public final class ArchiveEntry {
	final FileHeader header;
	public final String path;
	public final long crc;

	ArchiveEntry(FileHeader header) {
		this.header = header;
		String name = header.getFileName().replace('\\', '/');
		path = header.isDirectory() ? name + "/" : name;
		crc = header.getFileCRC() & 0xffffffffL;
	}

	ArchiveEntry(String folder) {
		header = null;
		path = folder;
		crc = 0;
	}

	public boolean isDirectory() {
		return header == null || header.isDirectory();
	}

	public long compressedSize() {
		return header == null ? 0 : header.getFullPackSize();
	}

	public long size() {
		return header == null ? 0 : header.getFullUnpackSize();
	}

	public long time() {
		return header == null || header.getMTime() == null ? 0 : header.getMTime().getTime();
	}
}
