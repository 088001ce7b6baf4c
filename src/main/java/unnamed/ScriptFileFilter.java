package unnamed;

import java.io.File;
import java.io.FileFilter;

/**
 * The dictionary files of the dictionary folder.
 */
final class ScriptFileFilter implements FileFilter {
	static final ScriptFileFilter INSTANCE = new ScriptFileFilter();

	@Override
	public boolean accept(File file) {
		return file.isFile() && FileRepository.isScriptName(file.getName());
	}
}
