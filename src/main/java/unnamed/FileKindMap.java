package unnamed;

/**
 * Maps FileRecord.type (1-based) to the cases of ArscResult.onEvent: 5, the check of an opened
 * archive on resume, is case 1; 0 is no case.
 */
final class FileKindMap {
	static final int[] kinds = {0, 0, 0, 0, 1};
}
