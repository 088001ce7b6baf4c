package unnamed;

import android.util.TypedValue;

import java.util.ArrayList;

/**
 * Hands the floating window the texts of a resource table, each with the entry that holds it.
 */
public final class ArscBridge {
	private final ArrayList<String> rows = new ArrayList<>();

	public ArscBridge(ArscFile arsc) {
		for (ArscPackage pkg : arsc.getPackages()) {
			for (ArscType type : pkg.getTypes()) {
				for (ConfigGroup group : type.getConfigSets()) {
					for (ConfigItem entry : group.getEntries()) {
						for (ArscItem item : entry.getItems()) {
							if (item.getType() == TypedValue.TYPE_STRING && item.getValue() != null) {
								rows.add(entry.getFullName() + "\n" + item.getValue().text);
							}
						}
					}
				}
			}
		}
	}

	/** The rows whose name or text holds query, ignoring case. */
	public ArrayList<String> find(String query) {
		ArrayList<String> found = new ArrayList<>();
		String q = query.toLowerCase();
		for (String row : rows) {
			if (row.toLowerCase().contains(q)) found.add(row);
		}
		return found;
	}
}
