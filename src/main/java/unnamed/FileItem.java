package unnamed;

import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A row of a zip page: a file or folder of the folder shown, or the ".." row.
 */
public final class FileItem extends FileEntry {
	static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
	public final FileKind kind;
	/**
	 * The entry; for a folder without one in the zip, a new one by its name. Null on the ".." row.
	 */
	public final ZipEntry zipEntry;
	/**
	 * The index in FileSource.entries; -1 without an entry there.
	 */
	public final int index;
	/**
	 * The folder inside the zip, as "res/"; "" at the top.
	 */
	public final String prefix;
	/**
	 * The folder as the page shows it, as "/res".
	 */
	public final String path;
	public final long size;
	public final String mimeType;
	public final String date;

	FileItem(String path) {
		this("..", "", null, -1, path);
	}

	FileItem(String name, String prefix, ZipEntry entry, int index, String path) {
		this.name = name;
		this.prefix = prefix;
		this.zipEntry = entry;
		this.index = index;
		this.path = path;
		kind = entry == null || entry.isDirectory() ? FileKind.DIRECTORY : FileKind.FILE;
		size = kind == FileKind.FILE ? entry.getSize() : -1;
		mimeType = kind == FileKind.FILE ? CopyItem.typeOf(name) : "*/*";
		date = index < 0 || entry.getTime() == -1 ? "" : DATE.format(new Date(entry.getTime()));
	}

	@Override
	public final boolean isParentLink() {
		return zipEntry == null;
	}

	public final boolean isUpEntry() {
		return zipEntry == null;
	}

	public final boolean isDirectory() {
		return kind == FileKind.DIRECTORY;
	}

	public final boolean isFolder() {
		return kind == FileKind.DIRECTORY;
	}

	public final boolean isMarked() {
		return kind == FileKind.FILE;
	}

	/**
	 * The entry name, without a folder's closing "/".
	 */
	public final String getTargetName() {
		return prefix + name;
	}

	public final void loadIcon(ImageView view, ArscResult page) {
		view.setImageDrawable(kind == FileKind.DIRECTORY ? ThemeHelper.folderIcon : ThemeHelper.fileIcon);
	}
}
