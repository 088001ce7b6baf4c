package unnamed;

import android.content.DialogInterface;

import bin.mt.arsc.ArscEditor;

/**
 * Removes an attribute from the listed bag entry, so that it takes the parent's value again.
 */
final class ResetConfirmListener implements DialogInterface.OnClickListener {
	private final ArscEditor editor;
	private final int index;

	ResetConfirmListener(ArscEditor editor, int index) {
		this.editor = editor;
		this.index = index;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		editor.currentEntries.items.remove(index);
		editor.modified = true;
		editor.adapter.notifyDataSetChanged();
	}
}
