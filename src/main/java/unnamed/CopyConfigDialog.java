/*
 * Copies the current config group under new config flags typed by the user. onConfirm parses the
 * text, rejects flags already used in the current type, creates a group with those flags in the
 * same type and adds each source entry to it by id. The list is then refreshed and the editor
 * marked modified.
 */
package unnamed;

import bin.mt.arsc.ArscEditor;
import bin.mt.mpro.BaseActivity;

public final class CopyConfigDialog extends SingleInputDialog {
    final ArscEditor editor;

    public CopyConfigDialog(ArscEditor editor, BaseActivity activity) {
        super(activity);
        this.editor = editor;
    }

    @Override
    protected final void onConfirm() {
        ConfigFlags newFlags;
        try {
            // A parse error shows a message and returns before dismiss, so the dialog stays open
            // for correction.
            newFlags = ConfigFlags.parse(getText());
        } catch (Exception e) {
            editor.showMessage(R.string.error_title, e.getMessage(), false);
            return;
        }
        for (ConfigGroup groupWithFlags : editor.currentType.getConfigSets()) {
            if (groupWithFlags.getFlags().equals(newFlags)) {
                // A clash only shows a toast; the dialog stays open.
                editor.showToast(R.string.config_exists);
                return;
            }
        }
        // Closed before the copy, so failures after this point are reported through showError with
        // the dialog already gone.
        this.dialog.dismiss();
        try {
            ArscType destination = editor.currentType;
            ConfigGroup source = editor.currentGroup;
            // The copy must stay within one type: the source group's table has to be the
            // destination type.
            if (source.getTable() != destination)
                throw new Exception("The entry being copied must belong to this type");
            for (ConfigGroup groupWithFlags : destination.groups) {
                if (groupWithFlags.getFlags().equals(newFlags))
                    throw new Exception("Config flags exists: " + newFlags.toString());
            }
            ConfigGroup copiedGroup = new ConfigGroup(destination, newFlags);
            destination.groups.add(copiedGroup);
            for (ConfigItem entryToCopy : source.getEntries()) {
                // getOrCreate gives the slot for that id in the new group, and the source entry is
                // added to it.
                copiedGroup.getOrCreate(entryToCopy.getId()).add(entryToCopy);
            }
            this.editor.adapter.notifyDataSetChanged();
            editor.modified = true;
        } catch (Exception e) {
            editor.showError(e, false);
        }
    }
}
