/*
 * Renames the fragment's selected items. execute looks at the selected ModeState: when there is
 * none or it is enabled, it calls processItems directly; otherwise it first asks the user to
 * switch the mode through ToggleClickListener. processItems opens a RenameDialog for a single item
 * and a RenamePreviewDialog for several, keeping the latter in editDialog.
 */
package unnamed;

import java.util.List;

public final class FileActionHandler {
    final FileListFragment fragment;
    EditDialogBase editDialog;

    public FileActionHandler(FileListFragment fragment) {
        this.fragment = fragment;
    }

    final void processItems() {
        CopyItem main;
        String dir;
        boolean isModuleBackup;
        String name;
        int dot;
        List<CopyItem> items;
        items = fragment.getSelectedItems();
        // Exactly one selected item opens the single-name dialog; any other count, including zero,
        // goes to the preview dialog.
        if (items.size() == 1) {
            main = items.get(0);
            name = main.name;
            dir = fragment.rootPath;
            // The initial selection stops before the last dot, so "a.txt" selects 0 to 1. A name
            // with no dot, or whose only dot comes first such as ".bashrc" (dot 0), selects the
            // whole name.
            dot = name.lastIndexOf('.');
            if (dot <= 0)
                dot = name.length();
            // True only for a file named with more than four characters ending in ".bak".
            // This also changes the extra text and the flag passed to show.
            isModuleBackup = (name.length() > 4 && !main.isDirectory() && name.toLowerCase().endsWith(".bak")) && FileStreams.canWrite(dir);
            // A backup file gets the bak_restore extra text and show(false). Any other file gets
            // no extra text (-1) and show(true).
            new RenameDialog(this, fragment.contextHelper.main,
                    isModuleBackup ? R.string.bak_restore : -1,
                    name, dir).setTitle(R.string.menu_rename).setText(name).setSelection(0, dot).show(!isModuleBackup);
        } else {
            dir = fragment.rootPath;
            editDialog = new RenamePreviewDialog(this, fragment.contextHelper, items, dir).showDialog();
        }
    }

    public final void execute() {
        boolean nameIntact;
        ModeState mode = fragment.getSelectedInfo();
        if (mode != null) {
            // PrepareThread starts only for an enabled mode whose mountPoint and device are each one
            // character long.
            nameIntact = (mode.mountPoint.length() == 1 && mode.enabled && mode.device.length() == 1);
            if (nameIntact)
                new PrepareThread().start();
        }
        // A disabled mode is not renamed straight away; the prompt's positive button hands the
        // mode to ToggleClickListener.
        if (mode == null || mode.enabled)
            processItems();
        else {
            fragment.contextHelper
                    .newDialogBuilder()
                    .setTitle(R.string.menu_rename)
                    .setMessage(R.string.mount_rw_prompt_edit)
                    .setPositiveButton(R.string.menu_mount_rw, new ToggleClickListener(this, mode))
                    .setNegativeButton(R.string.cancel, null)
                    .show();
        }
    }
}
