package unnamed;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

final class PermissionRequester {
	/**
	 * Main answers this request code by checking again.
	 */
	static final int REQUEST_CODE = 23678;

	static void request(Activity activity, String[] permissions) {
		ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
	}

	static boolean shouldShowRationale(Activity activity, String permission) {
		return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
	}
}
