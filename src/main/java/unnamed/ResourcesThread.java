package unnamed;

import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * For a file of an APK, finds in resources.arsc the resources whose value is that file, as
 * "drawable/icon(0x7f020001)", and shows them in the properties (FileInfoPanel).
 */
final class ResourcesThread implements Runnable {
	final FileInfoPanel panel;
	final ZipEntry arsc;
	final FileItem item;

	ResourcesThread(FileInfoPanel panel, ZipEntry arsc, FileItem item) {
		this.panel = panel;
		this.arsc = arsc;
		this.item = item;
	}

	@Override
	public final void run() {
		final StringBuilder found = new StringBuilder();
		try (InputStream in = panel.activity.fileSource.reader.getInputStream(arsc)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			FileSource.copy(in, out, 0, null);
			ByteBuffer b = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
			int value = -1, typeStrings = 0, keyStrings = 0, packageId = 0;
			for (int pos = b.getShort(2); pos < b.limit(); ) {
				int type = b.getShort(pos), header = b.getShort(pos + 2), size = b.getInt(pos + 4);
				if (type == 0x0001 && pos == b.getShort(2)) {
					// the global string pool: the index of the file's path
					String[] strings = strings(b, pos);
					value = Arrays.asList(strings).indexOf(item.getTargetName());
				} else if (type == 0x0200) {
					packageId = b.getInt(pos + 8);
					typeStrings = pos + b.getInt(pos + 268);
					keyStrings = pos + b.getInt(pos + 276);
					pos += header;
					continue;
				} else if (type == 0x0201 && value != -1) {
					int typeId = b.get(pos + 8) & 0xff, flags = b.get(pos + 9), count = b.getInt(pos + 12);
					int entries = pos + b.getInt(pos + 16), table = pos + header;
					for (int i = 0; i < count; i++) {
						// offsets: 32-bit, 16-bit in units of 4 (flag 2), or sparse pairs of index and
						// offset in units of 4 (flag 1)
						int id = (flags & 1) != 0 ? b.getShort(table + i * 4) & 0xffff : i;
						int offset = (flags & 1) != 0 ? (b.getShort(table + i * 4 + 2) & 0xffff) * 4
								: (flags & 2) != 0 ? (b.getShort(table + i * 2) & 0xffff) * 4 : b.getInt(table + i * 4);
						if (offset == -1 || offset == 0xffff * 4)
							continue;
						int entry = entries + offset, entryFlags = b.getShort(entry + 2) & 0xffff;
						// a compact entry holds key, type and data in 8 bytes; a simple one has its
						// value after 8 bytes; a complex one (flag 1) has no single value
						boolean compact = (entryFlags & 8) != 0;
						int key = compact ? b.getShort(entry) & 0xffff : b.getInt(entry + 4);
						if ((entryFlags & 1) == 0 && (compact ? entryFlags >> 8 : b.get(entry + 11)) == 0x03
								&& b.getInt(entry + (compact ? 4 : 12)) == value)
							found.append(found.length() == 0 ? "" : "\n").append(strings(b, typeStrings)[typeId - 1]).append('/')
									.append(strings(b, keyStrings)[key])
									.append(String.format("(0x%08x)", packageId << 24 | typeId << 16 | id));
					}
				}
				pos += size;
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
		if (found.length() > 0)
			panel.activity.contextHelper.main.runOnUiThread(() -> {
				panel.rows[9].setText(found);
				panel.seventhRow.setVisibility(View.VISIBLE);
			});
	}

	/**
	 * The strings of the pool chunk at pos.
	 */
	private static String[] strings(ByteBuffer b, int pos) {
		int count = b.getInt(pos + 8), start = pos + b.getInt(pos + 20);
		boolean utf8 = (b.getInt(pos + 16) & 0x100) != 0;
		String[] strings = new String[count];
		for (int i = 0; i < count; i++) {
			int p = start + b.getInt(pos + b.getShort(pos + 2) + i * 4);
			if (utf8) {
				p += (b.get(p) & 0x80) != 0 ? 2 : 1;
				int length = b.get(p) & 0xff;
				if ((length & 0x80) != 0)
					length = (length & 0x7f) << 8 | b.get(++p) & 0xff;
				strings[i] = new String(b.array(), p + 1, length, StandardCharsets.UTF_8);
			} else {
				int length = b.getShort(p) & 0xffff;
				if ((length & 0x8000) != 0)
					length = (length & 0x7fff) << 16 | b.getShort(p += 2) & 0xffff;
				strings[i] = new String(b.array(), p + 2, length * 2, StandardCharsets.UTF_16LE);
			}
		}
		return strings;
	}
}
