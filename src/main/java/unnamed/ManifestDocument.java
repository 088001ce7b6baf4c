package unnamed;

import android.util.TypedValue;

import bin.MtVip;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;

/**
 * A binary XML file (AndroidManifest.xml, a layout, ...): its string pool, its resource map and
 * its nodes, kept as they are, so that the strings can be edited and the file written again.
 */
public final class ManifestDocument {
	static final String ANDROID = "http://schemas.android.com/apk/res/android";
	/** The file as read. */
	public byte[] data;
	public StringPool strings;
	/** The resource id of each of the first strings. */
	int[] resourceMap = new int[0];
	private byte[] nodes = new byte[0];
	/** The attribute names that have resource ids, with their ids, for XmlEncoder. */
	public final HashMap<String, Integer> resourceIds = new HashMap<>();
	/** "namespace:name" of each attribute outside the android namespace, with the formats used. */
	public final HashMap<String, AttrInfo> attrs = new HashMap<>();
	/** Names resource ids when the text is decoded; null leaves them as numbers. */
	public ResourceTable names;
	/** The decoded text, or null. */
	public String xml;
	public int errorCode, idCount;

	ManifestDocument() {
	}

	public static ManifestDocument parse(InputStream in) throws IOException {
		ManifestDocument doc = new ManifestDocument();
		doc.data = BinaryOutput.readAll(in);
		ByteBuffer b = ByteBuffer.wrap(doc.data).order(ByteOrder.LITTLE_ENDIAN);
		try {
			if (b.getShort(0) != 0x0003) throw new IOException("Not a binary XML file");
			BinaryOutput nodes = new BinaryOutput();
			HashMap<String, String> uris = new HashMap<>();
			for (int p = b.getShort(2) & 0xffff; p < b.getInt(4); p += b.getInt(p + 4)) {
				int type = b.getShort(p) & 0xffff, size = b.getInt(p + 4);
				if (type == 0x0001) {
					doc.strings = StringPool.read(b, p);
				} else if (type == 0x0180) {
					doc.resourceMap = new int[(size - 8) / 4];
					for (int i = 0; i < doc.resourceMap.length; i++) {
						doc.resourceMap[i] = b.getInt(p + 8 + i * 4);
						doc.resourceIds.put(doc.strings.getString(i), doc.resourceMap[i]);
					}
				} else {
					if (type == 0x0102) doc.addAttrs(b, p);
					byte[] raw = new byte[size];
					System.arraycopy(doc.data, p, raw, 0, size);
					nodes.write(raw);
				}
			}
			doc.nodes = nodes.toByteArray();
		} catch (IndexOutOfBoundsException e) {
			throw new IOException("Damaged binary XML", e);
		}
		if (doc.strings == null) throw new IOException("Binary XML without strings");
		return doc;
	}

	private void addAttrs(ByteBuffer b, int p) {
		int start = p + 16 + (b.getShort(p + 24) & 0xffff), size = b.getShort(p + 26) & 0xffff;
		for (int i = 0, n = b.getShort(p + 28) & 0xffff; i < n; i++) {
			int a = start + i * size, ns = b.getInt(a), name = b.getInt(a + 4), type = b.get(a + 15) & 0xff;
			if (ns == -1 || ANDROID.equals(strings.getString(ns)) || name >= resourceMap.length) continue;
			String key = strings.getString(ns) + ":" + strings.getString(name);
			AttrInfo info = attrs.get(key);
			if (info == null) attrs.put(key, info = new AttrInfo());
			info.format |= format(type);
		}
	}

	/** The attribute format bit that a value type belongs to. */
	private static int format(int type) {
		switch (type) {
			case TypedValue.TYPE_REFERENCE: return 1;
			case TypedValue.TYPE_STRING: return 2;
			case TypedValue.TYPE_INT_DEC:
			case TypedValue.TYPE_INT_HEX: return 4;
			case TypedValue.TYPE_INT_BOOLEAN: return 8;
			case TypedValue.TYPE_FLOAT: return 0x20;
			case TypedValue.TYPE_DIMENSION: return 0x40;
			case TypedValue.TYPE_FRACTION: return 0x80;
			default: return type >= TypedValue.TYPE_FIRST_COLOR_INT && type <= TypedValue.TYPE_LAST_COLOR_INT ? 0x10 : 0;
		}
	}

	/** Decodes the file into xml; a refusal or a damaged file leaves xml null and sets errorCode. */
	public void decodeXml(XmlPrinter printer, boolean idToName) {
		try {
			xml = MtVip.decompileXml(data, null, idToName ? names : null, printer);
		} catch (IOException e) {
			xml = null;
		}
		hellBin();
	}

	/** Takes the status and the id count of the last decompileXml. */
	public void hellBin() {
		errorCode = MtVip.xmlStatus;
		idCount = MtVip.xmlIdCount;
	}

	void setNodes(byte[] nodes) {
		this.nodes = nodes;
	}

	public void writeTo(BinaryOutput out) {
		int start = out.beginChunk(0x0003, 8);
		strings.write(out);
		if (resourceMap.length > 0) {
			int map = out.beginChunk(0x0180, 8);
			for (int id : resourceMap) out.writeInt(id);
			out.endChunk(map);
		}
		out.write(nodes);
		out.endChunk(start);
	}

	public byte[] toByteArray() {
		BinaryOutput out = new BinaryOutput();
		writeTo(out);
		return out.toByteArray();
	}
}
