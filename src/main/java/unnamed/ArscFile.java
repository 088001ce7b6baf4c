/*
 * Loads a whole resource table into a little-endian buffer. It walks the top-level chunks to keep
 * the global string pool and each package, and it writes these back as a table chunk. reset prunes
 * the global pool and renumbers string values, and must run before writeTo for the pruning to
 * reach the output.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;

/**
 * A resource table (resources.arsc): the global string pool, which holds the string values, and
 * the packages.
 */
public final class ArscFile {
	public StringPool stringPool;
	public final ArrayList<ArscPackage> packages = new ArrayList<>();

	public ArscFile(InputStream in) throws IOException {
		ByteBuffer b = ByteBuffer.wrap(BinaryOutput.readAll(in)).order(ByteOrder.LITTLE_ENDIAN);
		// 0x0002 is the table chunk type, and fewer than 12 bytes cannot hold its header.
		if (b.limit() < 12 || b.getShort(0) != 0x0002) throw new IOException("Not a resource table");
		try {
			// The walk begins at the header size (offset 2) and stops at the total size (offset
			// 4). Each step adds the chunk's own size, and chunks other than a pool or a package
			// are dropped.
			for (int p = b.getShort(2) & 0xffff; p < b.getInt(4); p += b.getInt(p + 4)) {
				int chunk = b.getShort(p) & 0xffff;
				if (chunk == 0x0001) stringPool = StringPool.read(b, p);
				else if (chunk == 0x0200) packages.add(new ArscPackage(this, b, p));
			}
		} catch (IndexOutOfBoundsException e) {
			// A size or offset pointing past the buffer ends up here.
			throw new IOException("Damaged resource table", e);
		}
		// Without a pool in the input, an empty UTF-8 one keeps stringPool non-null.
		if (stringPool == null) stringPool = new StringPool(StringPool.UTF8);
	}

	public static ArscFile parse(InputStream in) throws IOException {
		return new ArscFile(in);
	}

	public ArrayList<ArscPackage> getPackages() {
		return packages;
	}

	public ArscPackage getPackage(int index) {
		return packages.get(index);
	}

	/** Drops the global strings that no value uses any more, renumbering the values that remain. */
	public void reset() {
		int n = stringPool.items.size();
		boolean[] used = new boolean[n];
		for (ArscPackage pkg : packages) {
			for (ArscType type : pkg.types) {
				for (ArscItem value : type.getEntries()) {
					if (value.type == android.util.TypedValue.TYPE_STRING && value.data >= 0 && value.data < n) used[value.data] = true;
				}
			}
		}
		// Styled strings and the strings their spans name stay, so the spans keep their meaning.
		for (int i = 0; i < n; i++) {
			int[] style = stringPool.items.get(i).style;
			if (style != null) {
				used[i] = true;
				for (int j = 0; j < style.length; j += 3) {
					// Each span takes three ints, and the first is the string index of the span's
					// name.
					if (style[j] >= 0 && style[j] < n) used[style[j]] = true;
				}
			}
		}
		int[] map = new int[n];
		ArrayList<StringEntry> kept = new ArrayList<>();
		for (int i = 0; i < n; i++) {
			// map[i] counts the strings kept before i. With used = T,F,T, strings 0 and 2 become 0
			// and 1.
			map[i] = kept.size();
			if (used[i]) kept.add(stringPool.items.get(i));
		}
		// Nothing dropped, so every index already stands.
		if (kept.size() == n) return;
		for (StringEntry entry : kept) {
			if (entry.style != null) {
				for (int j = 0; j < entry.style.length; j += 3) entry.style[j] = map[entry.style[j]];
			}
		}
		stringPool.items.clear();
		stringPool.items.addAll(kept);
		for (ArscPackage pkg : packages) {
			for (ArscType type : pkg.types) {
				for (ArscItem value : type.getEntries()) {
					// This is the same range test as the marking pass, so only the values marked
					// there are renumbered.
					if (value.type == android.util.TypedValue.TYPE_STRING && value.data >= 0 && value.data < n) value.data = map[value.data];
				}
			}
		}
	}

	public void writeTo(BinaryOutput out) {
		int start = out.beginChunk(0x0002, 12);
		// The package count sits in the 12-byte header, ahead of the pool and the packages.
		out.writeInt(packages.size());
		stringPool.write(out);
		for (ArscPackage pkg : packages) pkg.write(out);
		out.endChunk(start);
	}
}
