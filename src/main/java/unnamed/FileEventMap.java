package unnamed;

/**
 * Maps FileRecord.type (1-based) to the cases of FileListFragment.onEvent; 0 is no case.
 */
final class FileEventMap {
	static final int[] types = {1, 2, 3, 4, 0};
}
