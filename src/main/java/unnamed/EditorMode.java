package unnamed;

/**
 * What the ARSC editor's list shows.
 */
public enum EditorMode {
	MAIN, STRING_POOL, PACKAGE, TYPE, CONFIG, ENTRY, SEARCH_STRING, SEARCH_STRING_IN, SEARCH_BY_ID, SEARCH_BY_ID_IN
}
