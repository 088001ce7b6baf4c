package unnamed;

/** What an entry is; a link or anything else is UNKNOWN. */
public enum FileKind {
	DIRECTORY, FILE, UNKNOWN
}
