package unnamed;

import android.graphics.drawable.Drawable;

import java.io.File;
import java.util.HashMap;

/**
 * The app icons of the APK files of one folder, kept until that folder changes.
 */
final class CacheDir {
	static File file = new File("/");
	private static final HashMap<String, Drawable> icons = new HashMap<>();

	static Drawable icon(CopyItem item) {
		File folder = new File(item.parentPath);
		if (!file.equals(folder)) {
			clear();
			file = folder;
		}
		if (!icons.containsKey(item.path))
			icons.put(item.path, CopyItem.loadApkIcon(item.path));
		return icons.get(item.path);
	}

	static void clear() {
		icons.clear();
	}
}
