/*
 * Turns a RemoteFile listing row into an entry with a kind, size, dates and MIME type. Its path is
 * parentPath + name, so parentPath must end with "/". Only the FILE kind counts as a file, so
 * folders, links and unknown types all browse as folders and report no size.
 */
package unnamed;

import android.widget.ImageView;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** An entry of a remote folder; a link counts as a folder (kind UNKNOWN). */
public final class FtpEntry extends FileEntry {
	public final String parentPath;
	public long size;
	public long lastModified;
	public String shortDate;
	public String fullDate;
	public FileKind kind;
	public String linkTarget;
	public String mimeType = "*/*";

	FtpEntry(String name, String parentPath) {
		this.name = name;
		this.parentPath = parentPath;
		this.kind = FileKind.DIRECTORY;
	}

	/** parentPath ends with "/". */
	FtpEntry(RemoteFile file, String parentPath) {
		this(file.name, parentPath);
		// Type 1 maps to DIRECTORY and 0 to FILE; any other value becomes UNKNOWN, which
		// isDirectory treats as a folder.
		kind = file.type == 1 ? FileKind.DIRECTORY : file.type == 0 ? FileKind.FILE : FileKind.UNKNOWN;
		linkTarget = file.link;
		size = file.size;
		lastModified = file.date.getTime();
		// Locale.US keeps the digits ASCII whatever the device locale is; each entry builds its
		// own formatters.
		shortDate = new SimpleDateFormat("yy-MM-dd HH:mm", Locale.US).format(file.date);
		fullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(file.date);
		if (kind == FileKind.FILE) {
			mimeType = CopyItem.typeOf(name);
		}
	}

	static FtpEntry createParentLink() {
		// With parent "/" the path comes out as "/..".
		return new FtpEntry("..", "/");
	}

	public final boolean isParentLink() {
		return name.equals("..");
	}

	public final boolean isDotEntry() {
		return name.equals(".") || name.equals("..");
	}

	public final boolean isSymlink() {
		return linkTarget != null;
	}

	public final boolean isDirectory() {
		return kind != FileKind.FILE;
	}

	public final boolean hasSize() {
		return !isDirectory();
	}

	public final String getPath() {
		return parentPath + name;
	}

	/**
	 * The list argument is not read; the icon depends only on isDirectory.
	 */
	final void loadIcon(ImageView view, FtpFileList list) {
		view.setImageDrawable(isDirectory() ? ThemeHelper.folderIcon : ThemeHelper.fileIcon);
	}
}
