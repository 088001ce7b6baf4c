package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * A zip file with its entries: extracting them, and rewriting the zip into a temporary file
 * (openWriter) from new data and from the raw data of the entries kept.
 */
public final class FileSource {
	final File archive;
	public final ZipReader reader;
	public final ZipEntry[] entries;
	private HashMap<String, ZipEntry> entryMap;
	/**
	 * The temporary zip that openWriter starts; null before.
	 */
	public File file;
	private ZipWriter writer;

	public FileSource(File archive) {
		this(archive, null, null);
	}

	public FileSource(File archive, FileAccess access, Context context) {
		this.archive = archive;
		try {
			reader = access == null ? new ZipReader(archive) : new ZipReader(access.uri, context);
		} catch (IOException e) {
			throw rethrow(e);
		}
		entries = reader.entries;
	}

	public final HashMap<String, ZipEntry> getEntryMap() {
		if (entryMap == null) {
			entryMap = new HashMap<>();
			for (ZipEntry entry : entries)
				entryMap.put(entry.getName(), entry);
		}
		return entryMap;
	}

	/**
	 * The uncompressed size of all entries.
	 */
	public final long size() {
		long size = 0;
		for (ZipEntry entry : entries)
			size += Math.max(entry.getSize(), 0);
		return size;
	}

	/**
	 * The compressed size of all entries.
	 */
	public final long totalSize() {
		long size = 0;
		for (ZipEntry entry : entries)
			size += Math.max(entry.getCompressedSize(), 0);
		return size;
	}

	public final void extract(int index, File output) throws IOException {
		try (InputStream in = reader.getInputStream(entries[index]); OutputStream out = new FileOutputStream(output)) {
			copy(in, out, 0, null);
		}
	}

	public final void extract(ZipExtractListener listener) throws IOException {
		for (int i = 0; i < entries.length && !listener.isCancelled(); i++) {
			ZipEntry entry = entries[i];
			File output = listener.resolveTarget(entry, i + 1, entries.length);
			if (output == null)
				continue;
			if (entry.isDirectory())
				output.mkdirs();
			else if (listener.shouldSkip(output))
				continue;
			else {
				output.getParentFile().mkdirs();
				try (InputStream in = reader.getInputStream(entry); OutputStream out = listener.openOutput(output)) {
					copy(in, out, entry.getSize(), listener);
				}
				if (listener.isCancelled()) {
					output.delete();
					break;
				}
			}
			output.setLastModified(entry.getTime());
			listener.onEntryDone(entry, output);
		}
	}

	/**
	 * Starts the temporary zip beside the archive; close the writer before the file replaces it.
	 */
	public final ZipWriter openWriter() throws IOException {
		file = new File(archive.getPath() + ".tmp");
		return writer = new ZipWriter(file);
	}

	/**
	 * Adds a new entry from the stream to the zip that openWriter started.
	 */
	public final void write(InputStream in, long length, long time, String name, ZipWriteListener listener) throws IOException {
		ZipEntry entry = new ZipEntry(name);
		entry.setTime(time);
		writer.putNextEntry(entry);
		copy(in, writer, length, listener);
		writer.closeEntry();
	}

	/**
	 * Copies the entries the listener keeps, with their compressed data unchanged, to the zip that
	 * openWriter started.
	 */
	public final void copyEntries(final EntryCopyListener listener) throws IOException {
		for (int i = 0; i < entries.length && !listener.isCancelled(); i++) {
			final ZipEntry entry = listener.onEntry(new ZipEntry(entries[i]), i + 1, entries.length);
			if (entry == null)
				continue;
			final long size = entry.getCompressedSize();
			writer.addRawArchiveEntry(entry, new FilterInputStream(reader.zip.getRawInputStream(entry.source)) {
				long done;

				@Override
				public int read(byte[] buffer, int offset, int length) throws IOException {
					int read = super.read(buffer, offset, length);
					if (read > 0 && size > 0)
						listener.onProgress(done += read, size);
					return read;
				}
			});
			listener.onEntryDone(entry);
		}
	}

	/**
	 * Closes the temporary zip and puts it in the archive's place.
	 */
	public final void replaceArchive() throws IOException {
		writer.close();
		if (!FileStreams.delete(archive) || !FileStreams.move(file.getPath(), archive.getPath()))
			throw new IOException(FileStreams.lastError());
	}

	/**
	 * Closes and deletes the temporary zip, if one was started.
	 */
	public final void discard() {
		StreamCloser.close(writer);
		if (file != null)
			file.delete();
	}

	/**
	 * Progress goes only to a listener and only for a known size above 0; a cancel stops the copy.
	 */
	static void copy(InputStream in, OutputStream out, long size, ZipWriteListener listener) throws IOException {
		byte[] buffer = new byte[40960];
		long done = 0;
		int read;
		while ((read = in.read(buffer)) > 0) {
			out.write(buffer, 0, read);
			done += read;
			if (listener != null) {
				if (size > 0)
					listener.onProgress(done, size);
				if (listener.isCancelled())
					break;
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
