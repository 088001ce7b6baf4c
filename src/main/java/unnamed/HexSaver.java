package unnamed;

import android.net.Uri;

import bin.mt.hex.HexEditor;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Writes the hex editor's bytes, as they were when it was made, back to its file. On a mount that
 * is read-only it offers to remount it (ApplyClickListener), which needs root.
 */
public final class HexSaver extends Thread {
	private final HexEditor editor;
	private final boolean exit;
	private final byte[] data;
	private final int changeCount;

	/**
	 * With exit set the editor closes once the file is written.
	 */
	public HexSaver(HexEditor editor, boolean exit) {
		this.editor = editor;
		this.exit = exit;
		HexBuffer buffer = editor.hexView.buffer;
		data = Arrays.copyOf(buffer.data, buffer.length);
		changeCount = buffer.getChangeCount();
	}

	@Override
	public final void run() {
		Uri uri = editor.uri;
		try {
			FileStreams.prepare(uri);
			try (OutputStream out = "file".equals(uri.getScheme()) ? new FileOutputStream(uri.getPath())
					: editor.getContentResolver().openOutputStream(uri, "wt")) {
				out.write(data);
			}
			editor.runOnUiThread(() -> {
				editor.hexView.buffer.markSaved(changeCount);
				editor.invalidateOptionsMenu();
				editor.showToast(R.string.saved);
				if (exit) editor.finish();
			});
		} catch (IOException e) {
			ModeState state = "file".equals(uri.getScheme()) ? ModeStateUtil.stateFor(uri.getPath()) : null;
			editor.runOnUiThread(() -> {
				if (state != null && state != ModeState.PENDING && !state.enabled) {
					new DialogBuilder(editor).setMessage(R.string.mount_rw_prompt)
							.setPositiveButton(R.string.ok, new ApplyClickListener(editor, state, exit))
							.setNegativeButton(R.string.cancel, null).show();
				} else {
					editor.showError(e, false);
				}
			});
		}
	}
}
