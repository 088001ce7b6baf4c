package unnamed;

/**
 * The speed of a copy: bytes done since start() per second.
 */
final class PathStack {
	private long start = System.currentTimeMillis();
	private long done;

	final void start() {
		start = System.currentTimeMillis();
		done = 0;
	}

	final void add(long bytes) {
		done += bytes;
	}

	/**
	 * current is what the file in work has got so far.
	 */
	final long speed(long current) {
		return (done + current) * 1000 / Math.max(1, System.currentTimeMillis() - start);
	}
}
