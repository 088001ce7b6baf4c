package unnamed;

import java.util.ArrayList;

/**
 * The folders and files right under a folder of a FolderEntry, each sorted by name.
 */
final class FolderContents {
	final ArrayList<String> dirs = new ArrayList<>();
	final ArrayList<String> files = new ArrayList<>();
}
