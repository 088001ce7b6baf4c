package unnamed;

import java.util.ArrayList;

/**
 * The entries the last search of a zip page found (ZipSearchDialog), and the row of the result list
 * last opened.
 */
final class SearchResults {
	final ArrayList<ZipEntry> entries = new ArrayList<>(), selected = entries;
	int index;
	String currentDir = "/";
}
