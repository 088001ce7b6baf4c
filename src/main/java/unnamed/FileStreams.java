package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import bin.mt.mpro.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

/**
 * File operations for the pages. java.io and java.nio come first; a folder that only a granted
 * document tree can write goes through UriResolver; what needs root goes to AppStartup.exec.
 */
public final class FileStreams {
	private static String lastError;

	public static String lastError() {
		return lastError;
	}

	public static boolean exists(File file) {
		return file.exists() || isLink(file);
	}

	public static boolean exists(String path) {
		return exists(new File(path));
	}

	public static boolean isLink(File file) {
		return Files.isSymbolicLink(file.toPath());
	}

	/**
	 * True when the folder can be written, directly or through a granted tree.
	 */
	public static boolean canWrite(File dir) {
		return dir.canWrite() || UriResolver.resolve(dir.getPath()) != null;
	}

	public static boolean canWrite(String dir) {
		return canWrite(new File(dir));
	}

	/**
	 * A target an extracted file cannot take: a folder.
	 */
	public static boolean isIgnored(File file) {
		return file.isDirectory();
	}

	/**
	 * External storage is not a mount that the remount toggle can change.
	 */
	public static boolean isRestricted(String path) {
		return path.startsWith("/storage/") || path.startsWith("/sdcard") || path.startsWith("/mnt/");
	}

	/**
	 * A pane keeps its folder while the folder is there.
	 */
	public static boolean isLocked(String path) {
		return new File(path).isDirectory();
	}

	/**
	 * all lists hidden entries whatever the setting says. A folder the app cannot read lists as
	 * empty, with lastError set.
	 */
	public static ListedFile[] list(Context context, String path, boolean all, boolean root) {
		ArrayList<ListedFile> list = new ArrayList<>();
		File[] files = new File(path).listFiles();
		if (files == null)
			lastError = "Permission denied: " + path;
		else {
			for (File file : files) {
				if (all || AppSettings.showHiddenFiles || !file.getName().startsWith("."))
					list.add(new ListedFile(file));
			}
		}
		return list.toArray(new ListedFile[0]);
	}

	/**
	 * Before an editor writes its file back: one the app may not write is opened up through root.
	 */
	public static void prepare(Uri uri) {
		if ("file".equals(uri.getScheme()) && !new File(uri.getPath()).canWrite())
			AppStartup.chmod(uri.getPath(), "666");
	}

	/**
	 * Keeps the file's last state as "name.bak".
	 */
	public static void backup(File file) {
		try {
			Files.copy(file.toPath(), new File(file.getPath() + ".bak").toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			lastError = e.toString();
		}
	}

	public static InputStream open(File file) throws IOException {
		return new FileInputStream(file);
	}

	public static OutputStream openOutput(File file) throws IOException {
		if (!file.getParentFile().canWrite()) {
			Uri uri = document(file, false);
			if (uri != null)
				return UriResolver.openOutput(uri);
		}
		return new FileOutputStream(file);
	}

	/**
	 * Deletes a file or a whole folder.
	 */
	public static boolean delete(File file) {
		if (file.isDirectory() && !isLink(file)) {
			File[] children = file.listFiles();
			if (children != null)
				for (File child : children)
					delete(child);
		}
		if (file.delete() || !exists(file))
			return true;
		Uri uri = UriResolver.resolve(file.getPath());
		try {
			if (uri != null && DocumentsContract.deleteDocument(resolver(), uri))
				return true;
		} catch (Exception e) {
			lastError = e.toString();
		}
		return AppStartup.exec("rm -rf " + AppStartup.quote(file.getPath()));
	}

	public static boolean delete(String path) {
		return delete(new File(path));
	}

	/**
	 * Renames inside one folder.
	 */
	public static boolean renameFile(File from, File to) {
		if (from.renameTo(to))
			return true;
		Uri uri = UriResolver.resolve(from.getPath());
		try {
			if (uri != null && DocumentsContract.renameDocument(resolver(), uri, to.getName()) != null)
				return true;
		} catch (Exception e) {
			lastError = e.toString();
		}
		return AppStartup.exec("mv -f " + AppStartup.quote(from.getPath()) + " " + AppStartup.quote(to.getPath()));
	}

	public static boolean renameFile(String from, String to) {
		return renameFile(new File(from), new File(to));
	}

	/**
	 * Moves to another folder, copying when a rename cannot cross the mounts.
	 */
	public static boolean move(String from, String to) {
		try {
			Files.move(new File(from).toPath(), new File(to).toPath(), StandardCopyOption.REPLACE_EXISTING);
			return true;
		} catch (IOException e) {
			lastError = e.toString();
			return AppStartup.exec("mv -f " + AppStartup.quote(from) + " " + AppStartup.quote(to));
		}
	}

	/**
	 * A rename on one mount that only root may do.
	 */
	public static boolean copyFile(File from, File to) {
		return AppStartup.exec("mv -f " + AppStartup.quote(from.getPath()) + " " + AppStartup.quote(to.getPath()));
	}

	/**
	 * The first free name of the form "a (1).txt".
	 */
	public static File uniqueFile(File file) {
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		String base = dot <= 0 ? name : name.substring(0, dot);
		String ext = dot <= 0 ? "" : name.substring(dot);
		File result = file;
		for (int i = 1; exists(result); i++)
			result = new File(file.getParentFile(), base + " (" + i + ")" + ext);
		return result;
	}

	/**
	 * Returns the new folder's name, or null with lastError set.
	 */
	public static String createDirectory(File dir) {
		return create(dir, true);
	}

	public static String createFile(File file) {
		return create(file, false);
	}

	private static String create(File file, boolean dir) {
		try {
			if (dir)
				Files.createDirectory(file.toPath());
			else
				Files.createFile(file.toPath());
			return file.getName();
		} catch (IOException e) {
			lastError = e.toString();
		}
		Uri uri = document(file, dir);
		if (uri != null)
			return new File(uri.getPath()).getName();
		if (AppStartup.exec((dir ? "mkdir " : "touch ") + AppStartup.quote(file.getPath())))
			return file.getName();
		return null;
	}

	/**
	 * The document of a file in a granted tree, created when it is not there yet.
	 */
	private static Uri document(File file, boolean dir) {
		Uri uri = UriResolver.resolve(file.getPath());
		Uri parent = UriResolver.resolve(file.getParent());
		if (uri == null || parent == null || file.exists())
			return uri;
		try {
			return DocumentsContract.createDocument(resolver(), parent,
					dir ? DocumentsContract.Document.MIME_TYPE_DIR : "application/octet-stream", file.getName());
		} catch (Exception e) {
			lastError = e.toString();
			return null;
		}
	}

	private static ContentResolver resolver() {
		return App.instance.getContentResolver();
	}
}
