package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Follows FileSource.extract: resolveTarget gives each entry's file, or null to leave it out.
 */
interface ZipExtractListener extends ZipWriteListener {
	File resolveTarget(ZipEntry entry, int index, int count);

	boolean shouldSkip(File output);

	OutputStream openOutput(File output) throws IOException;

	void onEntryDone(ZipEntry entry, File output);
}
