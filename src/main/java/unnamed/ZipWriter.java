package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

import java.io.File;
import java.io.IOException;

/**
 * Writes a zip file or document. Entries take the method and level set at the time they start.
 */
public final class ZipWriter extends ZipArchiveOutputStream {
	/**
	 * STORED (0) or DEFLATED (8).
	 */
	public int method = DEFLATED;
	/**
	 * Stored entries start on a 4-byte boundary, as zipalign places them in an APK.
	 */
	public boolean alignEntries;

	public ZipWriter(File file) throws IOException {
		super(file);
	}

	public ZipWriter(Uri uri, Context context) throws IOException {
		super(new ParcelFileDescriptor.AutoCloseOutputStream(context.getContentResolver().openFileDescriptor(uri, "rwt")).getChannel());
	}

	/**
	 * The choices of the compression spinner (array compression_levels): levels 9, 7, default,
	 * 3 and 1, stored, and default with aligned entries.
	 */
	final void setOption(int option) {
		if (option == 5)
			method = STORED;
		else
			setLevel(option == 6 ? -1 : new int[]{9, 7, -1, 3, 1}[option]);
		alignEntries = option == 6;
	}

	public void putNextEntry(ZipEntry entry) throws IOException {
		entry.setMethod(method);
		if (entry.getTime() == -1)
			entry.setTime(System.currentTimeMillis());
		if (alignEntries && method == STORED)
			entry.setAlignment(4);
		putArchiveEntry(entry);
	}

	public void closeEntry() throws IOException {
		closeArchiveEntry();
	}

	public void addDirectory(String name) throws IOException {
		putNextEntry(new ZipEntry(name));
		closeEntry();
	}

	/**
	 * Copies the entry's compressed data unchanged, under the entry's name.
	 */
	public void copyEntry(ZipEntry entry, ZipReader reader) throws IOException {
		addRawArchiveEntry(entry, reader.zip.getRawInputStream(entry.source));
	}
}
