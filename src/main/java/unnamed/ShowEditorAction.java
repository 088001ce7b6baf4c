package unnamed;

import java.io.File;

/**
 * Gets the chosen resources.arsc and loads it for the floating window.
 */
final class ShowEditorAction implements FileCallback {
	private final ContextHelper host;

	ShowEditorAction(ContextHelper host) {
		this.host = host;
	}

	@Override
	public void onFile(File file) {
		new ArscLoadTask(host, file).execute();
	}
}
