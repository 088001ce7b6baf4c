package unnamed;

import java.io.File;

/**
 * A class of a DEX++ project written out as smali: its text and the file holding it.
 */
public final class ExtractedFile {
	public final String content;
	public final File file;

	ExtractedFile(String content, File file) {
		this.content = content;
		this.file = file;
	}
}
