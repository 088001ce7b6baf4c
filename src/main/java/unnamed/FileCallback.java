package unnamed;

import java.io.File;

/**
 * Gets the local file of an item once it is there.
 */
public interface FileCallback {
	void onFile(File file);
}
