/*
 * Opens a zip from a file or a content Uri as one seekable channel. It reads the end-record
 * comment itself, then lets commons-compress parse the entries and wraps each one in a ZipEntry.
 * Reads go through each ZipEntry's source, so a renamed entry still gives the data stored under
 * its old name.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipFile;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.SeekableByteChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;

/**
 * A zip file or document read through commons-compress, with its entries in the order of its
 * central directory.
 */
public final class ZipReader implements Closeable {
	final ZipFile zip;
	final ZipEntry[] entries;
	public final String comment;

	public ZipReader(File file) throws IOException {
		this(FileChannel.open(file.toPath()));
	}

	public ZipReader(Uri uri, Context context) throws IOException {
		this(new ParcelFileDescriptor.AutoCloseInputStream(context.getContentResolver().openFileDescriptor(uri, "r")).getChannel());
	}

	private ZipReader(SeekableByteChannel channel) throws IOException {
		try {
			comment = readComment(channel);
			zip = new ZipFile(channel);
		} catch (IOException e) {
			channel.close();
			throw e;
		}
		ArrayList<ZipEntry> list = new ArrayList<>();
		for (Enumeration<ZipArchiveEntry> e = zip.getEntries(); e.hasMoreElements(); )
			list.add(new ZipEntry(e.nextElement()));
		entries = list.toArray(new ZipEntry[0]);
	}

	/**
	 * The comment of the end record, which lies in the last 64 KB.
	 */
	private static String readComment(SeekableByteChannel channel) throws IOException {
		long size = channel.size();
		// An end record is 22 bytes plus a comment of up to 65535, so 65557 bytes hold it. A
		// smaller file is read whole from position 0.
		ByteBuffer tail = ByteBuffer.allocate((int) Math.min(size, 65557)).order(ByteOrder.LITTLE_ENDIAN);
		channel.position(size - tail.capacity());
		while (tail.hasRemaining() && channel.read(tail) > 0) ;
		// Scans backward from the last place a 22-byte record fits.
		for (int i = tail.capacity() - 22; i >= 0; i--)
			if (tail.getInt(i) == 0x06054b50) {
				// The stored length is capped at the bytes actually held after the record.
				int length = Math.min(tail.getShort(i + 20) & 0xffff, tail.capacity() - i - 22);
				return new String(tail.array(), i + 22, length, StandardCharsets.UTF_8);
			}
		// Null when no signature is found.
		return null;
	}

	public int size() {
		return entries.length;
	}

	public Enumeration<ZipEntry> entries() {
		return Collections.enumeration(Arrays.asList(entries));
	}

	public InputStream getInputStream(ZipEntry entry) throws IOException {
		return zip.getInputStream(entry.source);
	}

	@Override
	public void close() throws IOException {
		zip.close();
	}
}
