/*
 * Walks the chunks of a binary XML buffer in order and writes indented XML text. Namespace chunks
 * fill a uri-to-prefix map and queue xmlns lines for the next start tag. An element stays open,
 * without its '>', until the next chunk shows whether it has children, so an element with none
 * closes as " />".
 */
package unnamed;

import android.util.TypedValue;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * Turns a binary XML file into XML text. Resource ids show as names where a table knows them, else
 * as "@7f040001".
 */
public final class XmlPrinter {
	/** References to the app's own resources (package 0x7f) in the last text printed. */
	public int idCount;

	public String print(byte[] data, ResourceTable names) throws IOException {
		try {
			return printChunks(ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN), names);
		} catch (IndexOutOfBoundsException | IllegalArgumentException e) {
			// Reading past the buffer or passing a bad argument becomes one IOException.
			throw new IOException("Damaged binary XML", e);
		}
	}

	private String printChunks(ByteBuffer b, ResourceTable names) throws IOException {
		if (b.getShort(0) != 0x0003) throw new IOException("Not a binary XML file");
		idCount = 0;
		StringPool pool = null;
		HashMap<String, String> prefixes = new HashMap<>();
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		StringBuilder declarations = new StringBuilder();
		int depth = 0, end = b.getInt(4);
		boolean open = false;
		// Starts after the file header, whose size is at offset 2. Each step adds the chunk size
		// stored at offset 4 of that chunk.
		for (int p = b.getShort(2) & 0xffff; p < end; p += b.getInt(p + 4)) {
			int type = b.getShort(p) & 0xffff;
			if (type == 0x0001) {
				// Node chunks read their strings from this pool, so it must come before them.
				pool = StringPool.read(b, p);
			} else if (type == 0x0100) {
				String prefix = pool.getString(b.getInt(p + 16)), uri = pool.getString(b.getInt(p + 20));
				prefixes.put(uri, prefix);
				declarations.append("\n").append(indent(depth + 1)).append("xmlns:").append(prefix).append("=\"").append(escape(uri)).append('"');
			} else if (type == 0x0102) {
				if (open) sb.append('>');
				sb.append('\n').append(indent(depth)).append('<').append(name(pool, prefixes, b.getInt(p + 16), b.getInt(p + 20)));
				sb.append(declarations);
				declarations.setLength(0);
				// Attribute offsets count from p+16. With a start of 20 and a size of 20,
				// attributes sit at p+36, p+56 and so on.
				int attrStart = p + 16 + (b.getShort(p + 24) & 0xffff), attrSize = b.getShort(p + 26) & 0xffff;
				for (int i = 0, n = b.getShort(p + 28) & 0xffff; i < n; i++) {
					int a = attrStart + i * attrSize;
					sb.append('\n').append(indent(depth + 1)).append(name(pool, prefixes, b.getInt(a), b.getInt(a + 4))).append("=\"");
					int raw = b.getInt(a + 8), valueType = b.get(a + 15) & 0xff, value = b.getInt(a + 16);
					// A string prefers the raw index and falls back to data when raw is -1.
					sb.append(escape(valueType == TypedValue.TYPE_STRING ? pool.getString(raw != -1 ? raw : value) : value(valueType, value, names))).append('"');
				}
				open = true;
				depth++;
			} else if (type == 0x0103) {
				depth--;
				if (open) {
					sb.append(" />");
				} else {
					sb.append('\n').append(indent(depth)).append("</").append(name(pool, prefixes, b.getInt(p + 16), b.getInt(p + 20))).append('>');
				}
				open = false;
			} else if (type == 0x0104) {
				String text = pool.getString(b.getInt(p + 16)).trim();
				// Blank text is skipped without closing the open tag.
				if (text.length() == 0) continue;
				if (open) sb.append('>');
				open = false;
				sb.append('\n').append(indent(depth)).append(escape(text));
			}
		}
		return sb.append('\n').toString();
	}

	private String value(int type, int data, ResourceTable names) {
		switch (type) {
			case TypedValue.TYPE_REFERENCE:
			case 7:
			case TypedValue.TYPE_ATTRIBUTE:
			case 8:
				if (data == 0) return "@null";
				// Counts ids whose top byte is 0x7f, such as 0x7f040001.
				if (data >>> 24 == 0x7f) idCount++;
				boolean attr = type == TypedValue.TYPE_ATTRIBUTE || type == 8;
				String name = names == null ? null : names.getName(data);
				if (name != null) return attr ? "?" + name.substring(1) : name;
				return String.format(attr ? "?%08x" : "@%08x", data);
			case TypedValue.TYPE_NULL:
				// Prints the same forms that XmlEncoder.typed reads back.
				return data == 1 ? "@empty" : "@null";
			case TypedValue.TYPE_INT_HEX:
				return String.format("0x%08x", data);
			case TypedValue.TYPE_INT_BOOLEAN:
				return String.valueOf(data != 0);
			case TypedValue.TYPE_FLOAT:
				return String.valueOf(Float.intBitsToFloat(data));
			case TypedValue.TYPE_DIMENSION:
				// The low 4 bits pick the unit.
				return ComplexValues.complexValue(data) + ComplexValues.dimenUnits[data & 0xf];
			case TypedValue.TYPE_FRACTION:
				return ComplexValues.fractionValue(data, ComplexValues.fracScales[data & 0xf]) + ComplexValues.fracUnits[data & 0xf];
			default:
				// Colors print with all 8 digits, so "#ff0000" comes back as "#ffff0000".
				if (type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT) return String.format("#%08x", data);
				return String.valueOf(data);
		}
	}

	private static String name(StringPool pool, HashMap<String, String> prefixes, int ns, int name) {
		String prefix = ns == -1 ? null : prefixes.get(pool.getString(ns));
		return prefix == null ? pool.getString(name) : prefix + ":" + pool.getString(name);
	}

	private static String indent(int depth) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < depth; i++) sb.append("    ");
		return sb.toString();
	}

	static String escape(String s) {
		// & is replaced first, so the entities added after it are not escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
