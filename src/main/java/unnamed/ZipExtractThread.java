/*
 * Splits the source page's entries into selected and skipped names and writes the selected ones
 * into the target through a ZipWriter. It then copies the target's own entries and swaps the new
 * archive in. progressHandler gets -1 on cancel, 3 and then 2 around the swap, and -2 with the
 * error text.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Adds the selected entries of one zip page (extractor.host) to the zip of the other
 * (extractor.source), under the same names and with the chosen compression; entries of that zip
 * with the same names are replaced.
 */
final class ZipExtractThread extends Thread {
	final DirectoryExtractor extractor;
	final int option;

	ZipExtractThread(DirectoryExtractor extractor, int option) {
		this.extractor = extractor;
		this.option = option;
	}

	@Override
	public final void run() {
		FileSource from = extractor.host.fileSource;
		FileSource target = extractor.source.fileSource;
		ArrayList<String> skipped = new ArrayList<>();
		ArrayList<String> added = new ArrayList<>();
		for (ZipEntry entry : from.entries) {
			String name = entry.getName();
			boolean selected = false;
			for (FileItem item : extractor.host.getSelectedItems())
				selected |= item.isDirectory() ? name.startsWith(item.zipEntry.getName()) : name.equals(item.zipEntry.getName());
			if (selected)
				added.add(name.toLowerCase());
			else
				skipped.add(name);
		}
		try {
			ZipWriter writer = target.openWriter();
			writer.setOption(option);
			// The total spans both archives, since the target's entries are copied too.
			long total = from.totalSize() + target.totalSize();
			ZipExtractProgressListener listener = new ZipExtractProgressListener(this, skipped, total);
			for (int i = 0; i < from.entries.length && !listener.isCancelled(); i++) {
				ZipEntry entry = listener.onEntry(from.entries[i], i + 1, from.entries.length);
				if (entry == null)
					continue;
				if (entry.isDirectory())
					writer.addDirectory(entry.getName());
				else {
					// With option 6, each file's method comes from its name: png is stored and xml
					// is deflated.
					if (option == 6)
						writer.method = ZipCharsetUtil.charsetFor(entry.getName());
					try (InputStream in = from.reader.getInputStream(entry)) {
						target.write(in, entry.getSize(), entry.getTime(), entry.getName(), listener);
					}
				}
				listener.onEntryDone(entry);
			}
			target.copyEntries(new ZipProgressListener(this, added, total));
			// Cancellation is checked only after the copy. The partial output is then discarded.
			if (extractor.currentDirectory.cancelled) {
				target.discard();
				extractor.progressHandler.sendEmptyMessage(-1);
				return;
			}
			extractor.progressHandler.sendEmptyMessage(3);
			target.replaceArchive();
			// When a writable path is set, the result gets mode 666 and owner 0:0. On failure that
			// path gets its original permission back.
			if (extractor.writablePath != null) {
				AppStartup.chmod(extractor.source.path, "666");
				AppStartup.chown(extractor.source.path, 0, 0);
			}
			extractor.progressHandler.sendEmptyMessage(2);
		} catch (IOException e) {
			target.discard();
			extractor.progressHandler.sendMessage(extractor.progressHandler.obtainMessage(-2, e.getMessage()));
			if (extractor.writablePath != null)
				AppStartup.chmod(extractor.writablePath, extractor.originalPermission);
		}
	}
}
