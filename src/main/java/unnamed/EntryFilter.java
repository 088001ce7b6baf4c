package unnamed;

final class EntryFilter {
	/** "." and "..", which a listing may hold. */
	static boolean isSpecial(RemoteFile file) {
		return file.name.equals(".") || file.name.equals("..");
	}
}
