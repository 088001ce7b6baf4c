package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Reads a column of a content Uri.
 */
final class PermissionUtil {
	/**
	 * The column's value, or 0 when the provider has no such row or column.
	 */
	static long queryLong(Context context, Uri uri, String column) {
		try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null)) {
			if (cursor != null && cursor.moveToFirst())
				return cursor.getLong(0);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		return 0;
	}
}
