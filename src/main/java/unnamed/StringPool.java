/*
 * Holds the entries of an Android binary string-pool chunk, parsing them from a ByteBuffer and
 * serializing them back through BinaryOutput. Strings are UTF-8 or UTF-16 as the UTF8 flag says,
 * and each may carry style spans in the same index order. write rebuilds every length and offset
 * from the current entries, so edits through StringEntry or add need no bookkeeping. writeTo and
 * readFrom exchange only the texts, by index.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A string pool chunk (type 0x0001) of a resource table or a binary XML file.
 */
public final class StringPool {
	static final int UTF8 = 0x100;
	public int flags;
	public final ArrayList<StringEntry> items = new ArrayList<>();

	StringPool(int flags) {
		this.flags = flags;
	}

	/** Reads the pool chunk that starts at pos. */
	static StringPool read(ByteBuffer b, int pos) {
		// All fields are read relative to pos: header size at +2, counts at +8 and +12, flags at
		// +16, and the string and style data offsets at +20 and +24. The offset table follows the
		// header.
		int headerSize = b.getShort(pos + 2) & 0xffff;
		int count = b.getInt(pos + 8), styleCount = b.getInt(pos + 12);
		StringPool pool = new StringPool(b.getInt(pos + 16));
		int stringsStart = pos + b.getInt(pos + 20), stylesStart = pos + b.getInt(pos + 24);
		boolean utf8 = (pool.flags & UTF8) != 0;
		for (int i = 0; i < count; i++) {
			int p = stringsStart + b.getInt(pos + headerSize + i * 4);
			String s;
			if (utf8) {
				// The char count, one or two bytes by its high bit, is skipped; the byte count
				// follows, e.g. 0x81 0x05 gives (1<<8)|5 = 261 bytes.
				p += (b.get(p) & 0x80) != 0 ? 2 : 1;
				int len = b.get(p++) & 0xff;
				if ((len & 0x80) != 0) len = (len & 0x7f) << 8 | b.get(p++) & 0xff;
				s = new String(b.array(), p, len, StandardCharsets.UTF_8);
			} else {
				// The UTF-16 length counts chars and takes two shorts when bit 15 is set, e.g.
				// 0x8001 0x0002 gives (1<<16)|2 = 65538.
				int len = b.getShort(p) & 0xffff;
				p += 2;
				if ((len & 0x8000) != 0) {
					len = (len & 0x7fff) << 16 | b.getShort(p) & 0xffff;
					p += 2;
				}
				char[] chars = new char[len];
				for (int j = 0; j < len; j++) chars[j] = b.getChar(p + j * 2);
				s = new String(chars);
			}
			int[] style = null;
			// Style offsets follow the string offsets in the table, hence count*4. Each span list
			// ends at -1, which is left out of style.
			if (i < styleCount) {
				int q = stylesStart + b.getInt(pos + headerSize + count * 4 + i * 4), n = 0;
				while (b.getInt(q + n * 4) != -1) n++;
				style = new int[n];
				for (int j = 0; j < n; j++) style[j] = b.getInt(q + j * 4);
			}
			pool.items.add(new StringEntry(s, style));
		}
		return pool;
	}

	public String getString(int index) {
		return index >= 0 && index < items.size() ? items.get(index).text : null;
	}

	public StringEntry getEntry(int index) {
		return items.get(index);
	}

	/** The index of s, appended when the pool lacks it. */
	int add(String s) {
		for (int i = 0; i < items.size(); i++) {
			// Styled entries are never reused, so a plain copy of a styled text gets its own
			// index.
			if (items.get(i).style == null && items.get(i).text.equals(s)) return i;
		}
		items.add(new StringEntry(s, null));
		return items.size() - 1;
	}

	void write(BinaryOutput out) {
		int styleCount = 0;
		for (int i = 0; i < items.size(); i++) {
			// styleCount ends up one past the last styled index, so every lower index also gets a
			// style offset.
			if (items.get(i).style != null) styleCount = i + 1;
		}
		int start = out.beginChunk(0x0001, 28);
		out.writeInt(items.size());
		out.writeInt(styleCount);
		// Appending and editing can break the order, so the sorted flag is dropped.
		out.writeInt(flags & ~1);
		// Strings begin after the 28-byte header and the offset table, e.g. 10 strings with 3
		// styled give 28 + 13*4 = 80.
		int stringsStart = 28 + (items.size() + styleCount) * 4;
		out.writeInt(stringsStart);
		// The style start and all offsets are first written as zeros, then patched with setInt
		// once the positions are known.
		int stylesStartPos = out.size();
		out.writeInt(0);
		int offsets = out.size();
		for (int i = 0; i < items.size() + styleCount; i++) out.writeInt(0);
		boolean utf8 = (flags & UTF8) != 0;
		for (int i = 0; i < items.size(); i++) {
			// Each string offset is relative to stringsStart within the chunk.
			out.setInt(offsets + i * 4, out.size() - start - stringsStart);
			String s = items.get(i).text;
			if (utf8) {
				byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
				// UTF-8 entries store the UTF-16 char count, then the byte count, then the bytes
				// and a zero terminator.
				writeLength8(out, s.length());
				writeLength8(out, bytes.length);
				out.write(bytes);
				out.writeByte(0);
			} else {
				// Lengths above 0x7fff take two shorts, high half first with bit 15 set, as the
				// reader expects.
				if (s.length() > 0x7fff) out.writeShort(0x8000 | s.length() >> 16);
				out.writeShort(s.length());
				for (int j = 0; j < s.length(); j++) out.writeShort(s.charAt(j));
				out.writeShort(0);
			}
		}
		out.align();
		if (styleCount > 0) {
			int stylesStart = out.size() - start;
			out.setInt(stylesStartPos, stylesStart);
			for (int i = 0; i < styleCount; i++) {
				// Style offsets are relative to stylesStart. Unstyled entries below styleCount get
				// only the -1 end marker.
				out.setInt(offsets + (items.size() + i) * 4, out.size() - start - stylesStart);
				int[] style = items.get(i).style;
				if (style != null) {
					for (int v : style) out.writeInt(v);
				}
				out.writeInt(-1);
			}
			// Two more -1 words close the style section.
			out.writeInt(-1);
			out.writeInt(-1);
		}
		out.endChunk(start);
	}

	/** The strings for the compile service: their count, then each. */
	public void writeTo(ByteWriter writer) {
		writer.writeInt(items.size());
		for (StringEntry entry : items) writer.writeString(entry.text);
	}

	/** Takes back the strings that writeTo sent, in the same order. */
	public void readFrom(ByteArraySink reader) {
		// Strings past the pool's size are never read, and a shorter list leaves the later entries
		// unchanged; setText drops any styles that no longer fit.
		for (int i = 0, n = reader.readInt(); i < n && i < items.size(); i++) items.get(i).setText(reader.readString());
	}

	private static void writeLength8(BinaryOutput out, int len) {
		// Lengths over 0x7f take two bytes with 0x80 on the first, e.g. 300 writes 0x80|1 and then
		// len, whose low byte is 0x2C.
		if (len > 0x7f) out.writeByte(0x80 | len >> 8);
		out.writeByte(len);
	}
}
