package unnamed;

import java.io.File;

/**
 * Told on the UI thread when CloneTask has written its APK.
 */
interface CloneCallback {
	void onCloned(File file);
}
