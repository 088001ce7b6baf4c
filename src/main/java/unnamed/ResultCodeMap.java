package unnamed;

/**
 * Which of MessageSender's cases each step takes: step n has case codes[n - 1] (downloading,
 * extracting, done).
 */
final class ResultCodeMap {
	static final int[] codes = {1, 3, 4};
}
