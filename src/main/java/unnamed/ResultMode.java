package unnamed;

/**
 * Which results DexEditor shows: classes (MATCHES) or members (ENTRIES).
 */
public enum ResultMode {
	MATCHES, ENTRIES
}
