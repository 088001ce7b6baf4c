/*
 * Replaces the flags of the current config group with ones parsed from the typed text. Unchanged
 * text, a parse error, equal flags and flags used by another group of the type each stop before
 * any change.
 */
package unnamed;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.BaseActivity;

public final class PackageRenameDialog extends SingleInputDialog {
    final ArscEditor editor;

    public PackageRenameDialog(ArscEditor editor, BaseActivity activity) {
        super(activity);
        this.editor = editor;
    }

    @Override
    protected final void onConfirm() {
        String selectedConfig = getText();
        // Text equal to the current name closes at once, without parsing.
        if (selectedConfig.equals(editor.currentGroup.getName())) {
            dialog.dismiss();
            return;
        }
        ConfigFlags newFlags;
        try {
            newFlags = ConfigFlags.parse(selectedConfig);
        } catch (Exception e) {
            editor.showMessage(R.string.error_title, e.getMessage(), false);
            return;
        }
        // Different text that parses to the same flags returns without dismissing, so the dialog
        // stays open.
        if (newFlags.equals(editor.currentGroup.getFlags())) {
            return;
        }

        for (ConfigGroup groupWithFlags : editor.currentType.getConfigSets()) {
            // The current group is excluded so its own flags do not count as a clash.
            if (groupWithFlags != editor.currentGroup &&
                    newFlags.equals(groupWithFlags.getFlags())) {
                editor.showToast(R.string.config_exists);
                return;
            }
        }
        // Reached only when the flags are new and not used by any other group in the type.
        this.dialog.dismiss();
        editor.currentGroup.setFlags(newFlags);
        editor.adapter.notifyDataSetChanged();
        editor.modified = true;
    }
}
