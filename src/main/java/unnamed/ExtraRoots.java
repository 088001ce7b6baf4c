package unnamed;

import java.io.File;
import java.util.ArrayList;

import bin.mt.mpro.App;

/** The roots of the secondary storage volumes (SD cards), found from the app's folders on them. */
final class ExtraRoots {
	static final ArrayList<RootEntry> roots = new ArrayList<>();

	static {
		File[] dirs = App.instance.getExternalFilesDirs(null);
		for (int i = 1; i < dirs.length; i++) {
			String path = dirs[i] == null ? "" : dirs[i].getPath();
			int android = path.indexOf("/Android/");
			if (android > 0) {
				roots.add(new RootEntry(new File(path.substring(0, android))));
			}
		}
	}
}
