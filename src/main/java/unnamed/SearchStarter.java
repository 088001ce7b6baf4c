package unnamed;

/**
 * Starts a DEX++ search with the dialog's settings.
 */
interface SearchStarter {
	void startSearch(String query, String path, long numberValue, int type, boolean rec, boolean matchCase, boolean regex, boolean matchWholeWord);
}
