package unnamed;

import java.util.HashSet;

/**
 * Checks a batch of renames inside one folder: a new name must be a valid name, not another
 * entry's current name, and not taken by an earlier rename of the batch.
 */
final class PairMap {
	private final HashSet<String> names;
	private final HashSet<String> taken;

	PairMap(int size) {
		names = new HashSet<>(size * 2);
		taken = new HashSet<>(size * 2);
	}

	final void add(String name) {
		names.add(name);
	}

	final boolean isValid(String oldName, String newName) {
		if (newName.equals(oldName))
			return true;
		if (newName.length() == 0 || newName.contains("/") || newName.equals(".") || newName.equals("..")
				|| names.contains(newName))
			return false;
		return taken.add(newName);
	}
}
