/*
 * Confirming drops the entry in place from the chosen method list, so later methods shift down
 * one, then sets DexEditor.modified and redraws the members.
 */
package unnamed;

import android.content.DialogInterface;

import bin.mt.apk.DexEditor;

/**
 * Deletes the method at position of the current class's direct or virtual methods.
 */
final class DeleteMethodListener implements DialogInterface.OnClickListener {
	private final DexEditor editor;
	private final boolean direct;
	private final int position;

	DeleteMethodListener(DexEditor editor, boolean direct, int position) {
		this.editor = editor;
		this.direct = direct;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ClassDef def = DexEditor.getCurrentClass(editor).classDef;
		(direct ? def.directMethods : def.virtualMethods).remove(position);
		DexEditor.modified = true;
		// The same reload the field deleter uses refreshes the view after a method goes.
		DexEditor.reloadFields(editor);
	}
}
