package unnamed;

import bin.mt.mpro.App;

/**
 * The app's own folder, which keeps its dictionaries among other things.
 */
public final class AppPaths {
	public static final String baseDir = App.instance.getFilesDir().getPath() + "/";
}
