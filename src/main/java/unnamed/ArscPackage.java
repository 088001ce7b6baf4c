/*
 * Reads a package chunk: its header, its type-name pool and its key-name pool. It then walks the
 * child chunks, grouping spec and config chunks into ArscType by type id and keeping any other
 * chunk as raw bytes. write rebuilds both name pools from the types before emitting the chunk.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * A package chunk of the resource table: its id, its name and its types.
 */
public final class ArscPackage {
	final ArscFile arsc;
	private final int headerSize, typeIdOffset;
	int id;
	String name;
	final StringPool typeStrings;
	StringPool pool;
	public final ArrayList<ArscType> types = new ArrayList<>();
	private final ArrayList<byte[]> otherChunks = new ArrayList<>();

	ArscPackage(ArscFile arsc, ByteBuffer b, int pos) {
		this.arsc = arsc;
		headerSize = b.getShort(pos + 2) & 0xffff;
		int end = pos + b.getInt(pos + 4);
		id = b.getInt(pos + 8);
		StringBuilder sb = new StringBuilder();
		// The name field holds up to 128 UTF-16 characters and ends at the first zero.
		for (int i = 0; i < 128 && b.getChar(pos + 12 + i * 2) != 0; i++) sb.append(b.getChar(pos + 12 + i * 2));
		name = sb.toString();
		// Only headers of at least 288 bytes carry the offset. A type id maps to type-name entry
		// id-1-offset, so id 3 with offset 0 is entry 2.
		typeIdOffset = headerSize >= 288 ? b.getInt(pos + 284) : 0;
		// Pool offsets at 268 and 276 are relative to the package start.
		typeStrings = StringPool.read(b, pos + b.getInt(pos + 268));
		// The key strings: every entry's name.
		pool = StringPool.read(b, pos + b.getInt(pos + 276));
		ArscType type = null;
		for (int p = pos + headerSize; p < end; p += b.getInt(p + 4)) {
			int chunk = b.getShort(p) & 0xffff;
			if (chunk == 0x0202 || chunk == 0x0201) {
				int typeId = b.get(p + 8) & 0xff;
				// A run of chunks for one id reuses the last type. Otherwise the list is searched,
				// so chunks of one id share an ArscType even when they are apart.
				if (type == null || type.id != typeId) {
					type = null;
					for (ArscType t : types) {
						if (t.id == typeId) type = t;
					}
					if (type == null) types.add(type = new ArscType(this, typeId, typeStrings.getString(typeId - 1 - typeIdOffset)));
				}
				// 0x0202 is a spec chunk. A config chunk is read against the key pool.
				if (chunk == 0x0202) type.readSpec(b, p);
				else type.readType(b, p, pool);
			} else if (chunk != 0x0001) {
				byte[] raw = new byte[b.getInt(p + 4)];
				System.arraycopy(b.array(), p, raw, 0, raw.length);
				otherChunks.add(raw);
			}
		}
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<ArscType> getTypes() {
		return types;
	}

	public ArscType getType(int index) {
		return types.get(index);
	}

	void write(BinaryOutput out) {
		for (ArscType type : types) {
			while (typeStrings.items.size() <= type.id - 1 - typeIdOffset) typeStrings.items.add(new StringEntry("", null));
			typeStrings.getEntry(type.id - 1 - typeIdOffset).setText(type.name);
		}
		// The key strings are rebuilt from the spec names, so renamed and added ids get theirs.
		LinkedHashMap<String, Integer> keys = new LinkedHashMap<>();
		// The new pool keeps the old pool's flags.
		pool = new StringPool(pool.flags);
		for (ArscType type : types) {
			for (int i = 0; i < type.specs.size(); i++) {
				TypeSpec spec = type.specs.get(i);
				// A spec without a name gets one from its index; index 26 gives "res_0x001a".
				if (spec.name == null) spec.name = String.format("res_0x%04x", i);
				// Specs with equal names share one key string. Its index is the order of first
				// use.
				if (!keys.containsKey(spec.name)) {
					keys.put(spec.name, keys.size());
					pool.items.add(new StringEntry(spec.name, null));
				}
			}
		}
		int start = out.beginChunk(0x0200, headerSize);
		out.writeInt(id);
		// At most 127 characters are written, so the last slot stays zero and the name stays
		// terminated.
		for (int i = 0; i < 128; i++) out.writeShort(i < name.length() && i < 127 ? name.charAt(i) : 0);
		// The type pool offset is written as headerSize. The key pool offset, 8 bytes on, is
		// patched once that pool's position is known.
		int offsets = out.size();
		out.writeInt(headerSize);
		out.writeInt(typeStrings.items.size());
		out.writeInt(0);
		out.writeInt(keys.size());
		if (headerSize >= 288) out.writeInt(typeIdOffset);
		while (out.size() - start < headerSize) out.writeByte(0);
		typeStrings.write(out);
		out.setInt(offsets + 8, out.size() - start);
		pool.write(out);
		// Kept chunks follow the key pool and precede all types, whatever their position was when
		// read.
		for (byte[] raw : otherChunks) out.write(raw);
		// The keys map turns each spec's name into its key index.
		for (ArscType type : types) type.write(out, keys);
		out.endChunk(start);
	}
}
