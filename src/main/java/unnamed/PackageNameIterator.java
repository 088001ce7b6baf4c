/*
 * Steps through the current type's specs, handing each name to InputDialogBase and renaming that
 * spec when a new name is submitted. getInputText advances index and stores the spec in current;
 * onSubmit renames the spec stored there, so it has to follow a getInputText call. The status
 * count is shown on the editor.
 */
package unnamed;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.BaseActivity;

public final class PackageNameIterator extends InputDialogBase {
    final ArscEditor editor;
    TypeSpec current;
    int index = 0, total;

    public PackageNameIterator(ArscEditor editor, BaseActivity activity) {
        super(activity);
        this.editor = editor;
        // Captured once, so specs added after construction are not visited.
        total = editor.currentType.specs.size();
    }

    @Override
    protected final String getInputText() {
        // null marks the end of the sequence.
        if (index >= total)
            return null;
        // Post-increment: with index 0, spec 0 is returned and index becomes 1.
        current = editor.currentType.getSpec(index++);
        return current.name;
    }

    @Override
    protected final void showError(int status) {
        editor.setStatus(this.editor.getString(R.string.count_result, Integer.valueOf(status)));
        // The list is refreshed only when the reported count is positive.
        if (status > 0)
            editor.adapter.notifyDataSetChanged();
    }

    @Override
    protected final void onSubmit(String name) {
        current.rename(name);
        editor.modified = true;
    }
}
