/*
 * Checks for and deletes documents through the content resolver; both methods return false instead
 * of throwing when the provider fails.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;

/**
 * Documents reached by a Uri, as java.io.File would treat files.
 */
final class DocumentFiles {
	static boolean exists(Context context, Uri uri) {
		try (Cursor cursor = context.getContentResolver().query(uri, new String[]{DocumentsContract.Document.COLUMN_DOCUMENT_ID}, null, null, null)) {
			// A null cursor or one with no rows means the document is absent.
			return cursor != null && cursor.getCount() > 0;
		} catch (Exception e) {
			return false;
		}
	}

	static boolean delete(Context context, Uri uri) {
		try {
			return DocumentsContract.deleteDocument(context.getContentResolver(), uri);
		} catch (Exception e) {
			ErrorLogger.log(e);
			return false;
		}
	}
}
