package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;

import bin.mt.mpro.App;

import java.io.FileNotFoundException;

/**
 * The document of a granted tree that a path names (UriResolver.resolve), with what the archive
 * code asks of it.
 */
public final class FileAccess {
	public final Uri uri;

	FileAccess(Uri uri) {
		this.uri = uri;
	}

	/**
	 * Null when no granted tree holds the path.
	 */
	public static FileAccess resolve(String path) {
		Uri uri = UriResolver.resolve(path);
		return uri == null ? null : new FileAccess(uri);
	}

	private String query(String column) {
		try (Cursor cursor = App.instance.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
			return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : null;
		}
	}

	public Uri getUri() {
		return uri;
	}

	public String getName() {
		return query(Document.COLUMN_DISPLAY_NAME);
	}

	public long getModified() {
		String time = query(Document.COLUMN_LAST_MODIFIED);
		return time == null ? 0 : Long.parseLong(time);
	}

	public boolean exists() {
		return query(Document.COLUMN_DOCUMENT_ID) != null;
	}

	/**
	 * A new document in this folder; null when the provider made none.
	 */
	public FileAccess createFile(String mimeType, String name) throws FileNotFoundException {
		Uri created = DocumentsContract.createDocument(App.instance.getContentResolver(), uri, mimeType, name);
		return created == null ? null : new FileAccess(created);
	}
}
