package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.zip.ZipFile;

import bin.mt.mpro.App;

/**
 * The resource names and attribute definitions an XML file in the text editor can use: those of
 * the framework (its resources.arsc, read again only when its path changes) and, in arsc, those of the app the file belongs
 * to, when a resources.arsc lies in a folder above it.
 */
public final class ResourceTable {
	private static ResourceTable framework;
	private static String frameworkPath;
	/**
	 * The app's own table, or null.
	 */
	public ResourceTable arsc;
	/**
	 * Whether the app's table names its ids, so that ids in the XML can show as names.
	 */
	public boolean hasIdNames;
	/**
	 * "type/name" by resource id.
	 */
	final HashMap<Integer, String> names = new HashMap<>();
	private final HashMap<String, AttrInfo> attrs = new HashMap<>();
	private final HashMap<String, int[]> attrBags = new HashMap<>();

	private ResourceTable() {
	}

	/**
	 * The table for an XML file; the framework's path is the setting "framework_res".
	 */
	public static ResourceTable forFile(File file) {
		ResourceTable table = new ResourceTable();
		synchronized (ResourceTable.class) {
			String path = App.prefs.getString("framework_res", "/system/framework/framework-res.apk");
			if (!path.equals(frameworkPath)) {
				framework = load(new File(path));
				frameworkPath = path;
			}
		}
		for (File dir = file == null ? null : file.getParentFile(); dir != null && table.arsc == null; dir = dir.getParentFile()) {
			File candidate = new File(dir, "resources.arsc");
			if (candidate.isFile()) {
				table.arsc = load(candidate);
			}
		}
		if (table.arsc != null) {
			for (String name : table.arsc.names.values()) {
				if (name.startsWith("id/")) {
					table.hasIdNames = true;
					break;
				}
			}
		}
		return table;
	}

	/**
	 * Reads a resources.arsc, or the one inside an APK; an empty table if that fails.
	 */
	static ResourceTable load(File file) {
		ResourceTable table = new ResourceTable();
		try {
			ZipFile zip = file.getName().endsWith(".arsc") ? null : new ZipFile(file);
			try (InputStream in = zip == null ? new FileInputStream(file) : zip.getInputStream(zip.getEntry("resources.arsc"))) {
				ByteArrayOutputStream out = new ByteArrayOutputStream(1 << 20);
				byte[] buf = new byte[65536];
				for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
				table.parse(ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN));
			} finally {
				if (zip != null) zip.close();
			}
		} catch (IOException | RuntimeException e) {
			ErrorLogger.log(e);
		}
		return table;
	}

	/**
	 * The table of a resources.arsc read from the stream, as an app's own table.
	 */
	static ResourceTable read(InputStream in) throws IOException {
		ResourceTable table = new ResourceTable();
		ByteArrayOutputStream out = new ByteArrayOutputStream(1 << 20);
		byte[] buf = new byte[65536];
		for (int n; (n = in.read(buf)) != -1; ) out.write(buf, 0, n);
		table.parse(ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN));
		return table;
	}

	/**
	 * Looks an attribute up by name: "app:x" in the app's table, any other in the framework's.
	 */
	public final AttrInfo findAttr(String name) {
		if (name.startsWith("app:")) {
			return arsc == null ? null : arsc.attr(name.substring(4));
		}
		return framework == null ? null : framework.attr(name);
	}

	/**
	 * The name of a resource id as XML writes it, "@type/name" or "@android:type/name"; null if
	 * neither table knows it.
	 */
	public final String getName(int id) {
		String name = arsc == null ? null : arsc.names.get(id);
		if (name != null) return "@" + name;
		name = framework == null ? null : framework.names.get(id);
		return name == null ? null : "@android:" + name;
	}

	/**
	 * Reference names to offer for a value: "@type/name" of the app, "@android:type/name" of the
	 * framework; only styles when style is set.
	 */
	public final TreeSet<String> references(boolean style) {
		TreeSet<String> result = new TreeSet<>();
		addReferences(result, arsc, "@", style);
		addReferences(result, framework, "@android:", style);
		return result;
	}

	private static void addReferences(TreeSet<String> result, ResourceTable table, String prefix, boolean style) {
		if (table == null) return;
		for (String name : table.names.values()) {
			if (!style || name.startsWith("style/")) {
				result.add(prefix + name);
			}
		}
	}

	private synchronized AttrInfo attr(String name) {
		AttrInfo info = attrs.get(name);
		int[] bag = attrBags.get(name);
		if (info == null && bag != null) {
			// Pairs of key and value: key 0x01000000 holds the format, the ids of enum or flag
			// names hold their values, other 0x010000xx keys hold limits.
			info = new AttrInfo();
			ArrayList<AttrInfo.AttrValue> values = new ArrayList<>();
			for (int i = 0; i < bag.length; i += 2) {
				if (bag[i] == 0x01000000) {
					info.format = bag[i + 1];
				} else if ((bag[i] & 0xFFFFFF00) != 0x01000000) {
					String valueName = names.get(bag[i]);
					if (valueName == null && framework != null) valueName = framework.names.get(bag[i]);
					if (valueName != null) {
						values.add(new AttrInfo.AttrValue(valueName.substring(valueName.indexOf('/') + 1), bag[i + 1]));
					}
				}
			}
			info.values = values.toArray(AttrInfo.NO_VALUES);
			attrs.put(name, info);
		}
		return info;
	}

	private static String[] readStrings(ByteBuffer b, int chunk) {
		int count = b.getInt(chunk + 8);
		boolean utf8 = (b.getInt(chunk + 16) & 0x100) != 0;
		int stringsStart = chunk + b.getInt(chunk + 20);
		int headerSize = b.getShort(chunk + 2) & 0xFFFF;
		String[] strings = new String[count];
		for (int i = 0; i < count; i++) {
			int p = stringsStart + b.getInt(chunk + headerSize + 4 * i);
			if (utf8) {
				// The length in characters, then in bytes; each is one byte, or two with the high bit.
				p += (b.get(p) & 0x80) != 0 ? 2 : 1;
				int len = b.get(p) & 0xFF;
				if ((len & 0x80) != 0) {
					len = (len & 0x7F) << 8 | (b.get(p + 1) & 0xFF);
					p++;
				}
				p++;
				strings[i] = new String(b.array(), p, len, StandardCharsets.UTF_8);
			} else {
				int len = b.getShort(p) & 0xFFFF;
				if ((len & 0x8000) != 0) {
					len = (len & 0x7FFF) << 16 | (b.getShort(p + 2) & 0xFFFF);
					p += 2;
				}
				strings[i] = new String(b.array(), p + 2, len * 2, StandardCharsets.UTF_16LE);
			}
		}
		return strings;
	}

	private void parse(ByteBuffer b) {
		int end = b.getInt(4);
		for (int chunk = b.getShort(2) & 0xFFFF; chunk < end; chunk += b.getInt(chunk + 4)) {
			if (b.getShort(chunk) == 0x0200) {
				parsePackage(b, chunk);
			}
		}
	}

	private void parsePackage(ByteBuffer b, int pkg) {
		int packageId = b.getInt(pkg + 8);
		String[] types = readStrings(b, pkg + b.getInt(pkg + 268));
		String[] keys = readStrings(b, pkg + b.getInt(pkg + 276));
		int end = pkg + b.getInt(pkg + 4);
		for (int chunk = pkg + (b.getShort(pkg + 2) & 0xFFFF); chunk < end; chunk += b.getInt(chunk + 4)) {
			// Only plain type chunks: no sparse or 16-bit offsets.
			if (b.getShort(chunk) != 0x0201 || b.get(chunk + 9) != 0) continue;
			int typeId = b.get(chunk + 8) & 0xFF;
			String type = types[typeId - 1];
			int count = b.getInt(chunk + 12);
			int entries = chunk + b.getInt(chunk + 16);
			int offsets = chunk + (b.getShort(chunk + 2) & 0xFFFF);
			for (int i = 0; i < count; i++) {
				int offset = b.getInt(offsets + 4 * i);
				if (offset == -1) continue;
				int e = entries + offset;
				int id = packageId << 24 | typeId << 16 | i;
				if (names.containsKey(id)) continue;
				String name = keys[b.getInt(e + 4)];
				names.put(id, type + "/" + name);
				if (type.equals("attr") && (b.getShort(e + 2) & 1) != 0) {
					int n = b.getInt(e + 12);
					int[] bag = new int[2 * n];
					for (int j = 0; j < n; j++) {
						int map = e + (b.getShort(e) & 0xFFFF) + 12 * j;
						bag[2 * j] = b.getInt(map);
						bag[2 * j + 1] = b.getInt(map + 8);
					}
					attrBags.put(name, bag);
				}
			}
		}
	}
}
