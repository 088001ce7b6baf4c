/*
 * Builds a list row from a java.io.File: name, paths, size and time text, plus mode, owner, group,
 * link target and kind when POSIX attributes can be read. A static table maps extensions to MIME
 * types, falling back to the platform's MimeTypeMap and then to any type. Two more constructors
 * make the ".." row and a copy. equals compares path, size, time and kind, while hashCode uses the
 * path only, so equal items always hash alike.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import bin.mt.mpro.App;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.attribute.PosixFileAttributes;
import java.nio.file.attribute.PosixFilePermissions;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * A row of a local folder. kind is the entry itself (a link is UNKNOWN); isDirectory() follows
 * links.
 */
public final class CopyItem extends FileEntry {
	/**
	 * Lower-case extension to MIME type, filled once by the static block.
	 */
	private static final HashMap<String, String> TYPES = new HashMap<>();
	private static final SimpleDateFormat DATE = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

	static {
		// Pairs of MIME type and a space-separated extension list; the loop steps by two, so the
		// table must keep an even length.
		String[] table = {
				"text/plain", "txt log ini conf cfg prop properties md csv java kt c cpp h py js json css html htm smali gradle yml yaml mf",
				"application/x-sh", "sh", "application/x-rc", "rc",
				"image/*", "png jpg jpeg gif bmp webp",
				"audio/*", "mp3 wav ogg m4a flac amr aac",
				"video/*", "mp4 3gp mkv avi webm",
				"application/zip", "zip jar",
				"application/vnd.android.package-archive", "apk",
				"application/x-rar-compressed", "rar",
				"application/x-font-ttf", "ttf otf",
				"application/dex", "dex",
				"application/oat", "oat odex vdex"};
		// An extension that appears in two lists would keep the later type.
		for (int i = 0; i < table.length; i += 2)
			for (String ext : table[i + 1].split(" "))
				TYPES.put(ext, table[i]);
	}

	public final String path;
	/**
	 * The folder, ending with "/".
	 */
	public final String parentPath;
	public FileKind kind;
	private boolean directory;
	public long size;
	public long time;
	public String mimeType = "*/*";
	public String timeText = "";
	public String infoText = "";
	public String permissionText;
	public String linkTarget;
	public boolean hasInfo;
	public boolean hasExtraInfo;
	public String ownerText = "";
	public String groupText = "";
	public String modeText = "";
	public int userId = -1;
	public int groupId = -1;
	/**
	 * Set on an item opened together with other dex files.
	 */
	public String dexGroup;

	CopyItem(File file) {
		name = file.getName();
		path = file.getPath();
		// Adds the trailing slash only when it is missing, e.g. /sdcard gives /sdcard/ while a
		// file directly under / keeps /.
		parentPath = file.getParent().endsWith("/") ? file.getParent() : file.getParent() + "/";
		directory = file.isDirectory();
		// Size -1 marks a folder; isDirectory and length follow links, while kind is corrected
		// below from the link's own attributes.
		size = directory ? -1 : file.length();
		time = file.lastModified();
		// infoText starts out as the same formatted modified time.
		timeText = infoText = DATE.format(new Date(time));
		kind = directory ? FileKind.DIRECTORY : FileKind.FILE;
		try {
			// NOFOLLOW_LINKS reads the entry itself, so a link is seen as a link rather than as
			// its target.
			PosixFileAttributes attrs = Files.readAttributes(file.toPath(), PosixFileAttributes.class, LinkOption.NOFOLLOW_LINKS);
			if (attrs.isSymbolicLink()) {
				kind = FileKind.UNKNOWN;
				linkTarget = Files.readSymbolicLink(file.toPath()).toString();
			} else if (!attrs.isDirectory() && !attrs.isRegularFile())
				kind = FileKind.UNKNOWN;
			// Mode text in rwxr-xr-x form; permissionText puts two spaces between it and the time.
			modeText = PosixFilePermissions.toString(attrs.permissions());
			permissionText = modeText + "  " + timeText;
			// hasInfo is set once the mode text exists, so a later failure in the owner or group
			// lookup leaves it true with the ids still -1.
			hasInfo = true;
			// The unix view supplies the numeric ids; the names come from the POSIX attributes.
			setUser((Integer) Files.getAttribute(file.toPath(), "unix:uid", LinkOption.NOFOLLOW_LINKS), attrs.owner().getName());
			setGroup((Integer) Files.getAttribute(file.toPath(), "unix:gid", LinkOption.NOFOLLOW_LINKS), attrs.group().getName());
		} catch (Exception e) {
			// no attributes: the properties dialog asks AppStartup.stat
		}
		// Folders keep the any type; hasExtraInfo marks an APK.
		if (!directory) {
			mimeType = typeOf(name);
			hasExtraInfo = mimeType.equals("application/vnd.android.package-archive");
		}
	}

	/**
	 * The ".." row of folder, which must not be "/".
	 */
	CopyItem(String folder) {
		// The parent of folder becomes the path, so opening the row goes up one level, e.g.
		// /sdcard/Download/ gives /sdcard; parentPath keeps folder as given.
		File parent = new File(folder).getParentFile();
		name = "..";
		path = parent.getPath();
		parentPath = folder;
		kind = FileKind.DIRECTORY;
		directory = true;
		// Time, MIME and text fields keep their defaults.
		size = -1;
	}

	/**
	 * A copy with its own selection flags.
	 */
	CopyItem(CopyItem item) {
		// dexGroup is not copied.
		name = item.name;
		path = item.path;
		parentPath = item.parentPath;
		kind = item.kind;
		directory = item.directory;
		size = item.size;
		time = item.time;
		mimeType = item.mimeType;
		timeText = item.timeText;
		infoText = item.infoText;
		permissionText = item.permissionText;
		linkTarget = item.linkTarget;
		hasInfo = item.hasInfo;
		hasExtraInfo = item.hasExtraInfo;
		ownerText = item.ownerText;
		groupText = item.groupText;
		modeText = item.modeText;
		userId = item.userId;
		groupId = item.groupId;
	}

	@Override
	public final boolean isParentLink() {
		// The ".." row is told apart by its name alone.
		return name.equals("..");
	}

	public final boolean isDirectory() {
		return directory;
	}

	public final boolean isSymlink() {
		return linkTarget != null;
	}

	public final boolean isRegularFile() {
		// True for any non-folder, including a device node, because directory follows links.
		return !directory && !isParentLink();
	}

	/**
	 * An archive that the extract action can take.
	 */
	public final boolean isInstallable() {
		// Only the zip and APK types count, i.e. the extensions zip, jar and apk from the table.
		return !directory && (mimeType.equals("application/zip") || mimeType.equals("application/vnd.android.package-archive"));
	}

	public final String getPath() {
		return path;
	}

	public final String path() {
		return path;
	}

	/**
	 * The document of a granted tree, or the file itself.
	 */
	public final Uri getUri() {
		// UriResolver is asked first; a null result falls back to a file Uri.
		Uri uri = UriResolver.resolve(path);
		return uri != null ? uri : Uri.fromFile(new File(path));
	}

	public final void setUser(int id, String name) {
		userId = id;
		// E.g. root and 0 give root(0).
		ownerText = name + "(" + id + ")";
	}

	public final void setGroup(int id, String name) {
		groupId = id;
		groupText = name + "(" + id + ")";
	}

	/**
	 * Folders get the folder icon; an APK shows its app icon when the setting asks for it.
	 */
	public final void loadIcon(ImageView view, FileListFragment page) {
		Drawable icon = null;
		// A null icon from CacheDir falls back to the generic file icon.
		if (!directory && AppSettings.showZipThumbnail && mimeType.equals("application/vnd.android.package-archive"))
			icon = CacheDir.icon(this);
		view.setImageDrawable(icon != null ? icon : directory ? ThemeHelper.folderIcon : ThemeHelper.fileIcon);
	}

	/**
	 * The MIME type a file name gives; any type (*&#47;*) when none.
	 */
	static String typeOf(String name) {
		int dot = name.lastIndexOf('.');
		// Takes the text after the last dot, lower-cased, so A.PNG looks up png and archive.tar.gz
		// looks up gz.
		String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.US);
		String type = TYPES.get(ext);
		if (type == null)
			type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		return type != null ? type : "*/*";
	}

	static Drawable loadApkIcon(String path) {
		PackageManager pm = App.instance.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(path, 0);
		// Null when the archive cannot be parsed or has no application info.
		if (info == null || info.applicationInfo == null)
			return null;
		ApplicationInfo app = info.applicationInfo;
		// The icon is loaded through the application info's source paths, so both point at the
		// archive file.
		app.sourceDir = app.publicSourceDir = path;
		return app.loadIcon(pm);
	}

	@Override
	public final boolean equals(Object o) {
		if (!(o instanceof CopyItem))
			return false;
		CopyItem item = (CopyItem) o;
		// Size and time are compared, so a changed file at the same path is unequal.
		return path.equals(item.path) && size == item.size && time == item.time && kind == item.kind;
	}

	@Override
	public final int hashCode() {
		return path.hashCode();
	}
}
