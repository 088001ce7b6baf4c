package unnamed;

import java.util.ArrayList;

/**
 * The entries that a type has in one config, sorted by entry id.
 */
public final class ConfigGroup {
	final ArscType type;
	ConfigFlags flags;
	final ArrayList<ConfigItem> entries = new ArrayList<>();

	public ConfigGroup(ArscType type, ConfigFlags flags) {
		this.type = type;
		this.flags = flags;
	}

	public ArscType getTable() {
		return type;
	}

	public ConfigFlags getFlags() {
		return flags;
	}

	public void setFlags(ConfigFlags flags) {
		this.flags = flags;
	}

	public String getName() {
		return flags.toString();
	}

	public ArrayList<ConfigItem> getEntries() {
		return entries;
	}

	public ConfigItem get(int id) {
		for (ConfigItem item : entries) {
			if (item.id == id) return item;
		}
		return null;
	}

	/** The entry for id, added (without values) in id order when the group lacks it. */
	public ConfigItem getOrCreate(int id) {
		int i = 0;
		while (i < entries.size() && entries.get(i).id < id) i++;
		if (i < entries.size() && entries.get(i).id == id) return entries.get(i);
		ConfigItem item = new ConfigItem(this, id);
		entries.add(i, item);
		return item;
	}
}
