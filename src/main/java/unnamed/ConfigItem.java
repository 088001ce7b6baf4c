package unnamed;

import java.util.ArrayList;

/**
 * An entry of a config group: the value that one resource id has in that config. A bag ("special")
 * entry has a parent reference and a list of (attribute, value) items; a simple one has one item.
 */
public final class ConfigItem {
	final ConfigGroup group;
	final int id;
	int flags;
	public boolean special;
	int refId;
	public final ArrayList<ArscItem> items = new ArrayList<>();

	ConfigItem(ConfigGroup group, int id) {
		this.group = group;
		this.id = id;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return group.type.getSpec(id).name;
	}

	public ArscType getType() {
		return group.type;
	}

	public int getRefId() {
		return refId;
	}

	public ArscItem getItem(int index) {
		return items.get(index);
	}

	public ArrayList<ArscItem> getItems() {
		return items;
	}

	/** The resource id, such as 0x7f040001. */
	public int getResId() {
		return group.type.pkg.getId() << 24 | group.type.getId() << 16 | id;
	}

	/** "type/name" followed by the config, for lists that mix entries of several configs. */
	public String getFullName() {
		return group.type.getName() + "/" + getName() + " [" + group.getName() + "]";
	}

	/** Makes this entry a copy of source. */
	public void add(ConfigItem source) {
		flags = source.flags;
		special = source.special;
		refId = source.refId;
		items.clear();
		for (ArscItem item : source.items) items.add(new ArscItem(this, item.key, item.type, item.data));
	}
}
