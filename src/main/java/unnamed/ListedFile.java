/*
 * Records a File's name, kind, link status, size and modification time once, at construction;
 * later changes on disk are not seen.
 */
package unnamed;

import java.io.File;
import java.nio.file.Files;

/**
 * One entry of a folder listing from FileStreams.list.
 */
public final class ListedFile {
	public final String name;
	public final boolean isDirectory;
	public final boolean isLink;
	public final long size;
	public final long time;

	ListedFile(File file) {
		name = file.getName();
		isDirectory = file.isDirectory();
		isLink = Files.isSymbolicLink(file.toPath());
		// Directories report 0 instead of whatever File.length gives for them.
		size = isDirectory ? 0 : file.length();
		time = file.lastModified();
	}
}
