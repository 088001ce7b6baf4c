package unnamed;

import android.util.SparseArray;

/**
 * Names the resource ids of a table as "type/name", with "package:" before ids of other packages
 * than the app's (0x7f).
 */
public final class ResourceNames {
	private final SparseArray<String> names = new SparseArray<>();

	public ResourceNames(ArscFile arsc) {
		for (ArscPackage pkg : arsc.getPackages()) {
			String prefix = pkg.getId() == 0x7f ? "" : pkg.getName() + ":";
			for (ArscType type : pkg.getTypes()) {
				for (int i = 0; i < type.specs.size(); i++) {
					names.put(pkg.getId() << 24 | type.getId() << 16 | i, prefix + type.getName() + "/" + type.getSpec(i).name);
				}
			}
		}
	}

	/** The name, or null for an id the table does not have. */
	public String find(int id) {
		return names.get(id);
	}

	/** The name, or the id in hex for one the table does not have. */
	public String getName(int id) {
		String name = names.get(id);
		return name != null ? name : String.format("0x%08x", id);
	}
}
