/*
 * Renames the spec at editor.selectedIndex to the typed text as given, including empty text, then
 * marks the editor modified and refreshes the list.
 */
package unnamed;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.BaseActivity;

public final class SetValueDialogHandler extends SingleInputDialog {
    final ArscEditor editor;

    public SetValueDialogHandler(ArscEditor editor, BaseActivity activity) {
        super(activity);
        this.editor = editor;
    }

    @Override
    protected final void onConfirm() {
        editor.currentType.getSpec(editor.selectedIndex).rename(getText());
        editor.modified = true;
        this.editor.adapter.notifyDataSetChanged();
        dialog.dismiss();
    }
}
