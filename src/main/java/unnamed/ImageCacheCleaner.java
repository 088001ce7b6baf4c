package unnamed;

/**
 * Drops the cached app icons when more than half of the heap is in use.
 */
public final class ImageCacheCleaner {
	public static void runIfNeeded() {
		final Runtime runtime = Runtime.getRuntime();
		if (runtime.totalMemory() - runtime.freeMemory() > runtime.maxMemory() / 2)
			AppChooserDialog.iconCache.clear();
	}
}
