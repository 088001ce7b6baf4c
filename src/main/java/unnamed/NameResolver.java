package unnamed;

import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * The file name a document id ends with, as in "primary:Download/a.zip".
 */
final class NameResolver {
	static String resolve(Uri uri) {
		String id = DocumentsContract.getDocumentId(uri);
		return id.substring(Math.max(id.lastIndexOf('/'), id.lastIndexOf(':')) + 1);
	}
}
