package unnamed;

import java.util.ArrayList;

/**
 * The entries of another config group that the current group lacks.
 */
public final class UnusedConfigGroup {
	final ConfigGroup group;
	public final ArrayList<ConfigItem> entries = new ArrayList<>();

	UnusedConfigGroup(ConfigGroup group) {
		this.group = group;
	}

	@Override
	public String toString() {
		return group.getName() + " (" + entries.size() + ")";
	}
}
