package unnamed;

/**
 * An entry whose value matched a text search, with the value that matched.
 */
public final class SearchResult {
	public final ConfigItem item;
	public final ArscItem value;

	public SearchResult(ConfigItem item, ArscItem value) {
		this.item = item;
		this.value = value;
	}
}
