package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.IOException;

/**
 * Opens a RAR file (mode "r" only) or document for ArchiveReader.
 */
final class ZipOpener {
	static ArchiveStream open(File file, String mode) {
		return new ArchiveStream(file, null);
	}

	static ArchiveStream open(Uri uri, Context context, boolean readOnly) throws IOException {
		return new ArchiveStream(null, context.getContentResolver().openInputStream(uri));
	}
}
