package unnamed;

import android.widget.ImageView;

import java.util.Date;

/**
 * A row of a RAR page: a file or folder of the folder shown, or the ".." row.
 */
public final class RarPageEntry extends FileEntry {
	public final FileKind kind;
	/**
	 * Null on the ".." row.
	 */
	public final ArchiveEntry archiveEntry;
	/**
	 * The folder as the page shows it, as "/lib".
	 */
	public final String path;
	public final long size;
	public final String mimeType;
	public final String extra;

	RarPageEntry(String name, ArchiveEntry entry, boolean directory, String path) {
		this.name = name;
		this.archiveEntry = entry;
		this.path = path;
		kind = directory ? FileKind.DIRECTORY : FileKind.FILE;
		size = directory ? -1 : entry.size();
		mimeType = directory ? "*/*" : CopyItem.typeOf(name);
		extra = entry == null || entry.time() == 0 ? "" : FileItem.DATE.format(new Date(entry.time()));
	}

	@Override
	public final boolean isParentLink() {
		return archiveEntry == null;
	}

	public final boolean isDirectory() {
		return kind == FileKind.DIRECTORY;
	}

	public final void loadIcon(ImageView view, ArchiveFolderPage page) {
		view.setImageDrawable(kind == FileKind.DIRECTORY ? ThemeHelper.folderIcon : ThemeHelper.fileIcon);
	}
}
