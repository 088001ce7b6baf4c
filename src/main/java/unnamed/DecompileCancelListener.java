package unnamed;

import android.content.DialogInterface;

/**
 * Backing out of the decoding progress closes the editor, which has nothing to show without it.
 */
final class DecompileCancelListener implements DialogInterface.OnCancelListener {
	private final XmlDecompileTask task;

	DecompileCancelListener(XmlDecompileTask task) {
		this.task = task;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		task.editor.finish();
	}
}
