package unnamed;

import java.util.List;

public final class FileActionHandler {
    final FilePanel fragment;
    EditDialogBase dialog;

    public FileActionHandler(FilePanel fragment) {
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
        // One item gets a rename dialog. Several items get a preview dialog for all of them.
        if (items.size() == 1) {
            main = items.get(0);
            name = main.name;
            dir = fragment.currentDir;
            // The selection ends before the last dot. With no dot, or a dot at index 0, the whole
            // name is selected. For "a.txt" this selects 0..1.
            dot = name.lastIndexOf('.');
            if (dot <= 0)
                dot = name.length();
            // True only for a directory named with more than four characters ending in ".bak".
            // This also changes the extra text and the flag passed to show.
            isModuleBackup = (name.length() > 4 && main.isDirectory() && name.toLowerCase().endsWith(".bak")) && (FileStreams.isDirectory(dir) || FileStreams.isWritableDir(dir));
            new RenameDialog(this, fragment.contextHelper.activity,
                    isModuleBackup ? 2131624530 : -1,
                    name, dir).withTitle(2131624346).withText(name).select(0, dot).show(!isModuleBackup);
        } else {
            dir = fragment.currentDir;
            dialog = new RenamePreviewDialog(this, fragment.contextHelper, items, dir).show();
        }
    }

    public final void execute() {
        boolean nameIntact;
        ModeState mode = fragment.getModeState();
        if (mode != null) {
            // ScanThread starts only for an enabled mode whose mountPoint and device are each one
            // character long.
            nameIntact = (mode.mountPoint.length() == 1 && mode.enabled && mode.device.length() == 1);
            if (nameIntact)
                new ScanThread(this).start();
        }
        // A disabled mode first asks for confirmation. Renaming continues through
        // ToggleClickListener.
        if (mode == null || mode.enabled)
            processItems();
        else {
            fragment.contextHelper
                    .newDialog()
                    .setTitle(2131624346)
                    .setMessage(2131624160)
                    .setPositiveButton(2131624344, new ToggleClickListener(this, mode))
                    .setNegativeButton(2131624018, null)
                    .show();
        }
    }
}
