/*
 * Adds a spec with the typed name to the current type, refreshes the list and marks the editor
 * modified.
 */
package unnamed;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.BaseActivity;

public final class NewItemDialogHandler extends SingleInputDialog {
    final ArscEditor editor;

    public NewItemDialogHandler(ArscEditor editor, BaseActivity activity) {
        super(activity);
        this.editor = editor;
    }

    @Override
    protected final void onConfirm() {
        String newSpecName = getText();
        // Empty text adds nothing and leaves modified unchanged, but the dialog is dismissed
        // either way.
        if (newSpecName.length() > 0) {
            editor.currentType.addSpec(newSpecName);
            editor.adapter.notifyDataSetChanged();
            editor.modified = true;
        }
        dialog.dismiss();
    }
}
