/*
 * Flips the enabled flag of a ModeState through ModeStateUtil.apply when a dialog button is
 * clicked. Only if that call returns true does it start a HexSaver for the editor with the stored
 * overwrite flag; otherwise it shows a toast and saves nothing.
 */
package unnamed;

import android.content.DialogInterface;

import bin.mt.hex.HexEditor;

public final class ApplyClickListener implements DialogInterface.OnClickListener {

	private final HexEditor editor;
	private final ModeState target;
	private final boolean overwrite;
	
	public ApplyClickListener(HexEditor editor, ModeState target, boolean overwrite) {
		this.editor = editor;
		this.target = target;
		this.overwrite = overwrite;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		boolean overwrite = this.overwrite;
		
		if (!ModeStateUtil.apply(target, !target.enabled)) {
			editor.showToast(R.string.mount_failed);
			return;
		}
		
		new HexSaver(editor, overwrite).start();
	}
}
