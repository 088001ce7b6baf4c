/*
 * Confirming removes one field from the current class's definition, sets DexEditor.modified and
 * reloads the editor's field view.
 */
package unnamed;

import android.content.DialogInterface;

import bin.mt.apk.DexEditor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Deletes the field at position of the current class's static or instance fields.
 */
final class DeleteFieldListener implements DialogInterface.OnClickListener {
	private final DexEditor editor;
	private final boolean isStatic;
	private final int position;

	DeleteFieldListener(DexEditor editor, boolean isStatic, int position) {
		this.editor = editor;
		this.isStatic = isStatic;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ClassDef def = DexEditor.getCurrentClass(editor).classDef;
		if (isStatic) {
			// Static fields are a list, so removal shifts the later ones down in place.
			def.staticFields.remove(position);
		} else {
			// Instance fields are an array: it is copied to a list, the entry removed and a
			// shorter array stored back; three entries with position 1 leave entries 0 and 2.
			ArrayList<MemberEntry> entries = new ArrayList<>(Arrays.asList(def.entries));
			entries.remove(position);
			def.entries = entries.toArray(new MemberEntry[entries.size()]);
		}
		DexEditor.modified = true;
		DexEditor.reloadFields(editor);
	}
}
