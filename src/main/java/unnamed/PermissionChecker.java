package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

final class PermissionChecker {

	/**
	 * 0 (PERMISSION_GRANTED) when granted.
	 */
	static int check(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission);
	}
}
