package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import bin.mt.mpro.App;
import bin.mt.mpro.Main;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Document-tree grants, kept in the settings as "uri_<folder path>" = tree URI, for folders that
 * java.io cannot write (a removable card).
 */
public final class UriResolver {

	public static boolean isAvailable() {
		return Build.VERSION.SDK_INT >= 21;
	}

	/**
	 * Keeps a tree the user picked (request 1002) under the folder path its document id names,
	 * "primary:Music" or "1234-5678:".
	 */
	public static void saveTreeUri(Main main, Uri treeUri) {
		main.getContentResolver().takePersistableUriPermission(treeUri,
				Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
		String id = DocumentsContract.getTreeDocumentId(treeUri);
		int colon = id.indexOf(':');
		if (colon == -1)
			return;
		String volume = id.substring(0, colon);
		String path = (volume.equals("primary") ? Environment.getExternalStorageDirectory().getPath() : "/storage/" + volume)
				+ "/" + id.substring(colon + 1);
		App.prefs.edit().putString("uri_" + AppStartup.normalizePath(path), treeUri.toString()).apply();
	}

	/**
	 * The document of a path inside a granted tree, or null when no grant covers it.
	 */
	public static Uri resolve(String path) {
		if (!isAvailable() || path == null)
			return null;
		path = AppStartup.normalizePath(path);
		for (Object o : App.prefs.map.entrySet()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) o;
			String key = (String) entry.getKey();
			if (!key.startsWith("uri_") || !(entry.getValue() instanceof String))
				continue;
			String root = key.substring(4);
			if (!path.equals(root) && !path.startsWith(root.endsWith("/") ? root : root + "/"))
				continue;
			Uri tree = Uri.parse((String) entry.getValue());
			String id = DocumentsContract.getTreeDocumentId(tree);
			String rest = path.substring(root.length());
			if (rest.startsWith("/"))
				rest = rest.substring(1);
			if (rest.length() > 0)
				id += id.endsWith(":") ? rest : "/" + rest;
			return DocumentsContract.buildDocumentUriUsingTree(tree, id);
		}
		return null;
	}

	public static InputStream openInput(Uri uri) throws IOException {
		if ("file".equals(uri.getScheme()))
			return new FileInputStream(uri.getPath());
		return App.instance.getContentResolver().openInputStream(uri);
	}

	public static OutputStream openOutput(Uri uri) throws IOException {
		if ("file".equals(uri.getScheme()))
			return new FileOutputStream(uri.getPath());
		return App.instance.getContentResolver().openOutputStream(uri, "rwt");
	}
}
