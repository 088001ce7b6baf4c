package unnamed;

import java.io.File;

/**
 * What a command hands back to the script: files or a truth value.
 */
public final class CommandResult {
	File[] files;
	boolean value;

	public void setFiles(File[] files) {
		this.files = files;
	}

	public void setValue(boolean value) {
		this.value = value;
	}
}
