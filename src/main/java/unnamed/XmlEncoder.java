/*
 * Compiles XML text in two passes over the same text. The first pass puts every needed string into
 * strings and every attribute name with a resource id into idNames. The second pass writes the
 * node chunks using pool indexes from those two maps. The pool holds the id names first, in
 * idNames order and matched by resourceMap, then the other strings in the order they were first
 * seen.
 */
package unnamed;

import android.util.TypedValue;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Compiles XML text into a binary XML document. Attribute names found in resourceIds get their
 * resource ids and typed values; other attributes keep their text as strings.
 */
public final class XmlEncoder {
	private final PullParser parser;
	public Map<String, Integer> resourceIds = new LinkedHashMap<>();
	/** The string pool flags, such as UTF-8. */
	public int flags = StringPool.UTF8;
	/**
	 * Maps a resource id to its attribute name, sorted by id. A name's pool index is its position
	 * here.
	 */
	private final TreeMap<Integer, String> idNames = new TreeMap<>();
	/**
	 * Maps each string to the order it was first seen in. Its pool index is that order plus
	 * idNames.size().
	 */
	private final LinkedHashMap<String, Integer> strings = new LinkedHashMap<>();

	public XmlEncoder(PullParser parser) {
		this.parser = parser;
	}

	public ManifestDocument compile(String text) throws XmlCompileException {
		XmlPullParser p = null;
		try {
			// The first pass collects the strings, since the pool comes before the nodes.
			idNames.clear();
			strings.clear();
			p = parser.open(text);
			for (int event = p.next(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
				if (event == XmlPullParser.START_TAG) {
					for (int i = p.getNamespaceCount(p.getDepth() - 1); i < p.getNamespaceCount(p.getDepth()); i++) {
						add(p.getNamespacePrefix(i));
						add(p.getNamespaceUri(i));
					}
					add(p.getNamespace());
					add(p.getName());
					for (int i = 0; i < p.getAttributeCount(); i++) {
						add(p.getAttributeNamespace(i));
						Integer id = id(p, i);
						if (id != null) idNames.put(id, p.getAttributeName(i));
						else add(p.getAttributeName(i));
						// A value is pooled only while it stays a string. The second pass types
						// values under the same condition, so every index it asks for exists.
						if (id == null || typed(p.getAttributeValue(i)) == null) add(p.getAttributeValue(i));
					}
				} else if (event == XmlPullParser.TEXT && p.getText().trim().length() > 0) {
					add(p.getText());
				}
			}
			ManifestDocument doc = new ManifestDocument();
			doc.strings = new StringPool(flags);
			doc.resourceMap = new int[idNames.size()];
			int n = 0;
			for (Map.Entry<Integer, String> e : idNames.entrySet()) {
				doc.resourceMap[n++] = e.getKey();
				doc.strings.items.add(new StringEntry(e.getValue(), null));
			}
			for (String s : strings.keySet()) doc.strings.items.add(new StringEntry(s, null));
			// Parses the text again for the node pass, now that every pool index is fixed.
			doc.setNodes(nodes(parser.open(text)));
			doc.data = doc.toByteArray();
			return doc;
		} catch (Exception e) {
			// p is the first-pass parser, so the line given is where that pass stood.
			throw new XmlCompileException((p == null ? "" : "Line " + p.getLineNumber() + ": ") + e.getMessage(), e);
		}
	}

	private void add(String s) {
		// Skips null, empty and repeated strings. For example, the third new string gets 2.
		if (s != null && s.length() > 0 && !strings.containsKey(s)) strings.put(s, strings.size());
	}

	private int index(String s) {
		// Null or empty gives -1, which the chunks use to mean no string.
		return s == null || s.length() == 0 ? -1 : idNames.size() + strings.get(s);
	}

	/** The resource id of a namespaced attribute's name, or null. */
	private Integer id(XmlPullParser p, int i) {
		return p.getAttributeNamespace(i).length() == 0 ? null : resourceIds.get(p.getAttributeName(i));
	}

	private int nameIndex(XmlPullParser p, int i) {
		Integer id = id(p, i);
		// For example, with ids 0x01010000 and 0x01010001 pooled, the second one's name gets index
		// 1.
		return id == null ? index(p.getAttributeName(i)) : idNames.headMap(id).size();
	}

	/** The type and data of a value as aapt would type it; null for a string. */
	static int[] typed(String v) {
		if (v.equals("@null")) return new int[]{TypedValue.TYPE_REFERENCE, 0};
		if (v.equals("@empty")) return new int[]{TypedValue.TYPE_NULL, 1};
		// Either prefix takes 8 hex digits, with or without 0x. "@7f040001" becomes a reference
		// and "?7f040001" an attribute, with the last 8 digits as data.
		if (v.matches("[@?](0x)?[0-9a-fA-F]{8}")) {
			return new int[]{v.charAt(0) == '@' ? TypedValue.TYPE_REFERENCE : TypedValue.TYPE_ATTRIBUTE, IdParser.parse(v.substring(v.length() - 8))};
		}
		// "#ff0000" gets opaque alpha and becomes 0xffff0000.
		if (v.matches("#[0-9a-fA-F]{6}")) return new int[]{TypedValue.TYPE_INT_COLOR_RGB8, 0xff000000 | Integer.parseInt(v.substring(1), 16)};
		if (v.matches("#[0-9a-fA-F]{8}")) return new int[]{TypedValue.TYPE_INT_COLOR_ARGB8, IdParser.parse(v.substring(1))};
		if (v.equals("true") || v.equals("false")) return new int[]{TypedValue.TYPE_INT_BOOLEAN, v.equals("true") ? -1 : 0};
		// The long check keeps out numbers past the int range. "2147483648" turns into -2147483648
		// as an int, so it fails and ends as a string.
		if (v.matches("-?\\d{1,10}") && Long.parseLong(v) == (int) Long.parseLong(v)) return new int[]{TypedValue.TYPE_INT_DEC, Integer.parseInt(v)};
		if (v.matches("0x[0-9a-fA-F]{1,8}")) return new int[]{TypedValue.TYPE_INT_HEX, IdParser.parse(v.substring(2))};
		// Tried as a dimension first, then as a fraction. A value that fits neither stays a
		// string.
		if (v.matches("-?[0-9.]+[a-z%]+")) {
			Integer dimen = ComplexValues.parse(v, ComplexValues.dimenUnits, 1);
			if (dimen != null) return new int[]{TypedValue.TYPE_DIMENSION, dimen};
			Integer fraction = ComplexValues.parse(v, ComplexValues.fracUnits, 100);
			if (fraction != null) return new int[]{TypedValue.TYPE_FRACTION, fraction};
		}
		return null;
	}

	private byte[] nodes(XmlPullParser p) throws Exception {
		BinaryOutput out = new BinaryOutput();
		// Each declaration is kept as {depth, prefix index, uri index}, so its end node can be
		// written when the tag at that depth closes.
		ArrayList<int[]> namespaces = new ArrayList<>();
		for (int event = p.next(); event != XmlPullParser.END_DOCUMENT; event = p.next()) {
			int line = p.getLineNumber();
			if (event == XmlPullParser.START_TAG) {
				int depth = p.getDepth();
				for (int i = p.getNamespaceCount(depth - 1); i < p.getNamespaceCount(depth); i++) {
					int[] ns = {depth, index(p.getNamespacePrefix(i)), index(p.getNamespaceUri(i))};
					namespaces.add(ns);
					node(out, 0x0100, line, ns[1], ns[2]);
				}
				// Attributes with ids come first, in id order, as the platform looks them up.
				ArrayList<Integer> order = new ArrayList<>();
				for (int i = 0; i < p.getAttributeCount(); i++) order.add(i);
				final XmlPullParser q = p;
				// Ids are compared as unsigned numbers, and attributes without ids go last.
				// List.sort is stable, so those keep their source order.
				order.sort((a, b) -> {
					Integer x = id(q, a), y = id(q, b);
					return x != null && y != null ? Long.compare(x & 0xffffffffL, y & 0xffffffffL) : x != null ? -1 : y != null ? 1 : 0;
				});
				int start = out.beginChunk(0x0102, 16);
				out.writeInt(line);
				out.writeInt(-1);
				out.writeInt(index(p.getNamespace()));
				out.writeInt(index(p.getName()));
				// Attributes start 20 bytes after the 16-byte header and take 20 bytes each: three
				// ints, then an 8-byte typed value.
				out.writeShort(20);
				out.writeShort(20);
				out.writeShort(order.size());
				int idIndex = 0, classIndex = 0, styleIndex = 0;
				for (int k = 0; k < order.size(); k++) {
					String name = p.getAttributeName(order.get(k));
					boolean plain = p.getAttributeNamespace(order.get(k)).length() == 0;
					// These are 1-based positions in the sorted order, with 0 when the attribute
					// is absent. id must be namespaced, while class and style must be plain.
					if (name.equals("id") && !plain) idIndex = k + 1;
					if (name.equals("class") && plain) classIndex = k + 1;
					if (name.equals("style") && plain) styleIndex = k + 1;
				}
				out.writeShort(idIndex);
				out.writeShort(classIndex);
				out.writeShort(styleIndex);
				for (int i : order) {
					String value = p.getAttributeValue(i);
					int[] typed = id(p, i) == null ? null : typed(value);
					out.writeInt(index(p.getAttributeNamespace(i)));
					out.writeInt(nameIndex(p, i));
					// A string gives its pool index both as the raw value and as data. A typed
					// value has a raw value of -1.
					out.writeInt(typed == null ? index(value) : -1);
					out.writeShort(8);
					out.writeByte(0);
					out.writeByte(typed == null ? TypedValue.TYPE_STRING : typed[0]);
					out.writeInt(typed == null ? index(value) : typed[1]);
				}
				out.endChunk(start);
			} else if (event == XmlPullParser.END_TAG) {
				node(out, 0x0103, line, index(p.getNamespace()), index(p.getName()));
				// Writes the declarations made at this depth as end-namespace nodes, newest first,
				// after the end tag.
				for (int i = namespaces.size() - 1; i >= 0 && namespaces.get(i)[0] == p.getDepth(); i--) {
					int[] ns = namespaces.remove(i);
					node(out, 0x0101, line, ns[1], ns[2]);
				}
			} else if (event == XmlPullParser.TEXT && p.getText().trim().length() > 0) {
				int start = out.beginChunk(0x0104, 16);
				out.writeInt(line);
				out.writeInt(-1);
				out.writeInt(index(p.getText()));
				out.writeShort(8);
				out.writeByte(0);
				out.writeByte(TypedValue.TYPE_NULL);
				out.writeInt(0);
				out.endChunk(start);
			}
		}
		return out.toByteArray();
	}

	/**
	 * Writes a 24-byte chunk: the 8-byte chunk header, the line, a comment of -1, then two ints
	 * such as prefix and uri, or namespace and name.
	 */
	private static void node(BinaryOutput out, int type, int line, int a, int b) {
		int start = out.beginChunk(type, 16);
		out.writeInt(line);
		out.writeInt(-1);
		out.writeInt(a);
		out.writeInt(b);
		out.endChunk(start);
	}
}
