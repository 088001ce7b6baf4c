package unnamed;

/**
 * The case of each DexEditor list mode (1 to 8), by mode - 1.
 */
final class DexModeMap {
	static final int[] modes = {1, 2, 3, 4, 5, 6, 7, 8};
}
