/*
 * Reads the folder through FileStreams, wraps each name in a CopyItem and sorts the result. A
 * choice saved for this folder under "file:" plus the page path wins over the pane's default.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Lists a page's folder: the ".." row first, then folders, then files, in the order that the
 * page's setting (ApkChoiceDialog) picks: 0 name, 1 date, 2 size, 3 type; the flag reverses it.
 */
final class FileLister {

	static CopyItem[] list(FileListFragment page) {
		String folder = page.currentPath;
		ArrayList<CopyItem> items = new ArrayList<>();
		for (ListedFile file : FileStreams.list(page.contextHelper.main, folder, false, true))
			items.add(new CopyItem(new File(folder, file.name)));
		Integer saved = FileListHelper.savedChoices.get("file:" + page.path);
		// One saved number holds both settings: 6 means size (6 % 4 = 2), reversed (6 >= 4).
		int choice = saved != null ? saved % 4 : page.leftPane ? FileListHelper.primaryChoice : FileListHelper.secondaryChoice;
		boolean reverse = saved != null ? saved >= 4 : page.leftPane ? FileListHelper.primaryFlag : FileListHelper.secondaryFlag;
		Comparator<CopyItem> order = choice == 1 ? (a, b) -> Long.compare(a.time, b.time)
				: choice == 2 ? (a, b) -> Long.compare(a.size, b.size)
				: choice == 3 ? (a, b) -> extension(a.name).compareToIgnoreCase(extension(b.name)) : (a, b) -> 0;
		Comparator<CopyItem> byName = (a, b) -> a.name.compareToIgnoreCase(b.name);
		// Reversing covers the name tiebreak too. Folders still come first, because the outer
		// comparator separates them before inFolder is asked.
		Comparator<CopyItem> inFolder = reverse ? order.thenComparing(byName).reversed() : order.thenComparing(byName);
		Collections.sort(items, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1) : inFolder.compare(a, b));
		// The root "/" gets no ".." row; any other folder gets one, its path ending in "/".
		if (!folder.equals("/"))
			items.add(0, new CopyItem(folder.endsWith("/") ? folder : folder + "/"));
		return items.toArray(new CopyItem[0]);
	}

	private static String extension(String name) {
		int dot = name.lastIndexOf('.');
		return dot < 0 ? "" : name.substring(dot + 1);
	}
}
