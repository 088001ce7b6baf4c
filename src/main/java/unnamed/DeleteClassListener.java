/*
 * Confirming removes the matching keys from the editor's class map, marks the dex modified,
 * rebuilds the class tree from the remaining keys and refreshes the list.
 */
package unnamed;

import android.content.DialogInterface;

import bin.mt.apk.DexEditor;

import java.util.Iterator;

/**
 * Deletes a class, or a package with every class under it, from the dex.
 */
final class DeleteClassListener implements DialogInterface.OnClickListener {
	private final DexEditor editor;
	private final boolean isPackage;
	private final String name;

	DeleteClassListener(DexEditor editor, boolean isPackage, String name) {
		this.editor = editor;
		this.isPackage = isPackage;
		this.name = name;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String path = DexEditor.getCurrentPackage(editor).path + name;
		Iterator<String> keys = DexEditor.getClassMap(editor).keySet().iterator();
		while (keys.hasNext()) {
			String key = keys.next();
			// A package matches keys under path plus a slash, so package "a/b" takes "a/b/X" but
			// not "a/bc/X"; a class must equal path exactly.
			if (isPackage ? key.startsWith(path + "/") : key.equals(path)) {
				// Removing through the iterator avoids a ConcurrentModificationException while
				// walking the key set.
				keys.remove();
			}
		}
		DexEditor.modified = true;
		DexEditor.getClassTree(editor).rebuild(DexEditor.getClassMap(editor).keySet());
		DexEditor.refreshClassList(editor);
	}
}
