package unnamed;

/**
 * One pair of a dictionary.
 */
public final class CacheEntry {
	public final String source;
	public String translation;

	CacheEntry(String source, String translation) {
		this.source = source;
		this.translation = translation;
	}
}
