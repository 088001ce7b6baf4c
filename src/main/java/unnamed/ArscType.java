/*
 * Holds one resource type: a spec per entry id and a config group per config, together with the
 * entries of that config. readSpec and readType fill it from the table's spec and type chunks,
 * addSpec, addConfig and prepare edit it, and write produces the same two kinds of chunks again.
 * An entry's id is its index in specs, and the spec's name is the key under which write looks the
 * entry up in the keys map. Every group of a type gets config data of the same length.
 */
package unnamed;

import android.util.TypedValue;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;

/**
 * A resource type of a package ("string", "drawable", ...): the spec of each entry id and a config
 * group for each config that the type has values in.
 */
public final class ArscType {
	final ArscPackage pkg;
	final int id;
	String name;
	/**
	 * Taken from the spec chunk; write only uses whether it is zero.
	 */
	private int typesCount;
	public final ArrayList<TypeSpec> specs = new ArrayList<>();
	public final ArrayList<ConfigGroup> groups = new ArrayList<>();

	ArscType(ArscPackage pkg, int id, String name) {
		this.pkg = pkg;
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<ConfigGroup> getConfigSets() {
		return groups;
	}

	public TypeSpec getSpec(int index) {
		return specs.get(index);
	}

	/** The values of every entry of every config. */
	public ArrayList<ArscItem> getEntries() {
		// A new list on each call; an entry id that has values in three configs contributes its
		// items three times.
		ArrayList<ArscItem> all = new ArrayList<>();
		for (ConfigGroup group : groups) {
			for (ConfigItem item : group.entries) all.addAll(item.items);
		}
		return all;
	}

	/** Adds an id named name, with an empty value in the default config. */
	public void addSpec(String name) {
		// The new id is the old size of specs: with 10 specs it gets id 10.
		specs.add(new TypeSpec(name, 0));
		ConfigGroup group = null;
		for (ConfigGroup g : groups) {
			if (g.flags.isDefault()) group = g;
		}
		// Without a default config, one is parsed from empty text and put first, the place prepare
		// would give it.
		if (group == null) groups.add(0, group = new ConfigGroup(this, newFlags("")));
		ConfigItem item = group.getOrCreate(specs.size() - 1);
		item.items.add(new ArscItem(item, item.getResId(), TypedValue.TYPE_NULL, 0));
	}

	public ConfigGroup addConfig(ConfigFlags flags) throws Exception {
		for (ConfigGroup group : groups) {
			if (group.flags.equals(flags)) throw new Exception("Config flags exists: " + flags);
		}
		// Flags are resized to the length of the first group's config data, or to 64 when there is
		// no group yet.
		ConfigGroup group = new ConfigGroup(this, flags.resize(groups.isEmpty() ? 64 : groups.get(0).flags.data.length));
		groups.add(group);
		return group;
	}

	private ConfigFlags newFlags(String text) {
		try {
			return ConfigFlags.parse(text, groups.isEmpty() ? 64 : groups.get(0).flags.data.length);
		} catch (Exception e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** Lists the default config first, then the others by name. */
	public void prepare() {
		Collections.sort(groups, (a, b) -> a.flags.isDefault() ? -1 : b.flags.isDefault() ? 1 : a.getName().compareTo(b.getName()));
	}

	void readSpec(ByteBuffer b, int pos) {
		// The type count is at pos+10 and the entry count at pos+12, and the int flags of each id
		// follow the chunk header.
		typesCount = b.getShort(pos + 10) & 0xffff;
		int count = b.getInt(pos + 12), start = pos + (b.getShort(pos + 2) & 0xffff);
		for (int i = 0; i < count; i++) specs.add(new TypeSpec(null, b.getInt(start + i * 4)));
	}

	void readType(ByteBuffer b, int pos, StringPool keys) {
		// Bit 1 of the byte at pos+9 marks sparse offsets and bit 2 marks 16-bit offsets.
		int headerSize = b.getShort(pos + 2) & 0xffff, typeFlags = b.get(pos + 9);
		int count = b.getInt(pos + 12), entriesStart = pos + b.getInt(pos + 16);
		byte[] config = new byte[b.getInt(pos + 20)];
		// Copied from the buffer's backing array, so pos is used as an index into that array.
		System.arraycopy(b.array(), pos + 20, config, 0, config.length);
		ConfigGroup group = new ConfigGroup(this, new ConfigFlags(config));
		groups.add(group);
		int offsets = pos + headerSize;
		for (int i = 0; i < count; i++) {
			int entryId = i, offset;
			if ((typeFlags & 1) != 0) {
				// Sparse: (id, offset / 4) pairs.
				entryId = b.getShort(offsets + i * 4) & 0xffff;
				// Sparse pairs store the offset divided by 4: the pair (5, 3) puts id 5 at
				// entriesStart+12.
				offset = (b.getShort(offsets + i * 4 + 2) & 0xffff) * 4;
			} else if ((typeFlags & 2) != 0) {
				offset = b.getShort(offsets + i * 2) & 0xffff;
				// The value 0xffff means that the id has no entry in this config; any other value
				// is multiplied by 4, so 3 becomes 12.
				offset = offset == 0xffff ? -1 : offset * 4;
			} else {
				offset = b.getInt(offsets + i * 4);
			}
			if (offset == -1) continue;
			int p = entriesStart + offset;
			int size = b.getShort(p) & 0xffff, flags = b.getShort(p + 2) & 0xffff;
			while (specs.size() <= entryId) specs.add(new TypeSpec(null, 0));
			ConfigItem item = new ConfigItem(group, entryId);
			group.entries.add(item);
			int key;
			if ((flags & 8) != 0) {
				// Compact entry: the key sits in the size field and the type in the high flag byte.
				key = size;
				item.items.add(new ArscItem(item, item.getResId(), flags >> 8, b.getInt(p + 4)));
				flags &= 0xff;
			} else {
				key = b.getInt(p + 4);
				// Flag 1 marks a map entry: the parent is at p+8 and the count at p+12, and each
				// map of 12 bytes holds a key, then a value with its type at +7 and its data at
				// +8.
				if ((flags & 1) != 0) {
					item.special = true;
					item.refId = b.getInt(p + 8);
					int n = b.getInt(p + 12);
					for (int j = 0, m = p + size; j < n; j++, m += 12) {
						item.items.add(new ArscItem(item, b.getInt(m), b.get(m + 7) & 0xff, b.getInt(m + 8)));
					}
				} else {
					item.items.add(new ArscItem(item, item.getResId(), b.get(p + size + 3) & 0xff, b.getInt(p + size + 4)));
				}
			}
			// Clears the map and compact bits, because write sets the map bit itself and never
			// writes compact entries.
			item.flags = flags & ~9;
			// The name comes from the first config in which the id has an entry.
			if (specs.get(entryId).name == null) specs.get(entryId).name = keys.getString(key);
		}
	}

	void write(BinaryOutput out, java.util.Map<String, Integer> keys) {
		int start = out.beginChunk(0x0202, 16);
		out.writeByte(id);
		out.writeByte(0);
		int written = 0;
		for (ConfigGroup group : groups) if (!group.entries.isEmpty()) written++;
		// Counts only configs that have entries, matching the chunks that the loop below writes.
		out.writeShort(typesCount == 0 ? 0 : written);
		out.writeInt(specs.size());
		for (TypeSpec spec : specs) out.writeInt(spec.flags);
		out.endChunk(start);
		for (ConfigGroup group : groups) {
			// Android refuses a config chunk without entries.
			if (group.entries.isEmpty()) continue;
			byte[] config = group.flags.data;
			int headerSize = 20 + config.length;
			start = out.beginChunk(0x0201, headerSize);
			out.writeByte(id);
			out.writeByte(0);
			out.writeShort(0);
			out.writeInt(specs.size());
			// Entries start after the header and one offset for each id.
			out.writeInt(headerSize + specs.size() * 4);
			out.write(config);
			int offsets = out.size();
			// Each id starts as -1, meaning no entry; the loop below overwrites the slot of each
			// entry present.
			for (int i = 0; i < specs.size(); i++) out.writeInt(-1);
			int entries = out.size();
			for (ConfigItem item : group.entries) {
				out.setInt(offsets + item.id * 4, out.size() - entries);
				out.writeShort(item.special ? 16 : 8);
				out.writeShort(item.flags | (item.special ? 1 : 0));
				// A spec name missing from keys makes get return null, and unboxing it throws.
				out.writeInt(keys.get(specs.get(item.id).name));
				if (item.special) {
					out.writeInt(item.refId);
					out.writeInt(item.items.size());
				}
				for (ArscItem value : item.items) {
					// Map entries carry each item's key before its value.
					if (item.special) out.writeInt(value.key);
					out.writeShort(8);
					out.writeByte(0);
					out.writeByte(value.type);
					out.writeInt(value.data);
				}
			}
			out.endChunk(start);
		}
	}
}
