/*
 * Swaps two document names in one tree folder with three renames: second to a timestamped
 * temporary name, first to second, then the temporary one to first. Any null result or exception
 * gives false.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Swaps the names of two documents of one folder of a granted tree, through a free third name.
 */
final class DocumentRenamer {

	static boolean renameDocument(Context context, String folderUri, String first, String second) {
		ContentResolver resolver = context.getContentResolver();
		Uri folder = Uri.parse(folderUri);
		String id = DocumentsContract.getDocumentId(folder);
		// Child ids join the folder id and the name with "/", unless the id already ends with ":".
		String prefix = id.endsWith(":") ? id : id + "/";
		String temp = first + "." + System.currentTimeMillis();
		try {
			Uri a = DocumentsContract.renameDocument(resolver, DocumentsContract.buildDocumentUriUsingTree(folder, prefix + second), temp);
			Uri b = a == null ? null : DocumentsContract.renameDocument(resolver, DocumentsContract.buildDocumentUriUsingTree(folder, prefix + first), second);
			return b != null && DocumentsContract.renameDocument(resolver, a, first) != null;
		} catch (Exception e) {
			return false;
		}
	}
}
