package unnamed;

import java.util.ArrayList;

/**
 * A search of a page: the query, the folder it ran in, and the paths found there (relative to
 * root), which the page keeps until the next search.
 */
abstract class SortConfig {
	final ArrayList<String> presets = new ArrayList<>();
	String query = "";
	String root;
	volatile boolean cancelled;

	abstract boolean matches(String name);
}
