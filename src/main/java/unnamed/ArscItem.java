package unnamed;

import android.util.TypedValue;

/**
 * One value of an entry: the only value of a simple entry, or one (key, value) pair of a bag,
 * where the key is the attribute's resource id (a simple entry's own id for its value).
 */
public final class ArscItem {
	final ConfigItem owner;
	int key, type, data;

	ArscItem(ConfigItem owner, int key, int type, int data) {
		this.owner = owner;
		this.key = key;
		this.type = type;
		this.data = data;
	}

	public int getKey() {
		return key;
	}

	public int getType() {
		return type;
	}

	public int getData() {
		return data;
	}

	public void set(int type, int data) {
		this.type = type;
		this.data = data;
	}

	public boolean hasStringValue() {
		return type == TypedValue.TYPE_STRING && getValue() != null;
	}

	/** The table's string that a string value points at, or null. */
	public StringEntry getValue() {
		StringPool pool = owner.group.type.pkg.arsc.stringPool;
		return data >= 0 && data < pool.items.size() ? pool.getEntry(data) : null;
	}
}
