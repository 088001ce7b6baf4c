package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;

/**
 * Info panel for one file entry. Each valueViews slot is tied to its position in the ids array
 * below, and the methods address slots by number.
 */
public final class FileInfoDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener, View.OnLongClickListener {
    final BrowserFragment browser;
    public final TextView[] valueViews = new TextView[11];
    public final View headerView, deleteButton, renameButton;
    public final TableRow nameRow, ownerRow, groupRow, sizeRow, dateRow, typeRow, pathRow;
    public final FileListFragment host;
    public CopyItem selectedFile = null;
    public final AlertDialogHolder dialog;
    boolean modified = false;

    public FileInfoDialog(FileListFragment element, BrowserFragment fragment) {
        host = element;
        View v = host.contextHelper.findViewById(R.id.file_info);
        int[] ids = {
                R.id.info_name,
                R.id.info_parent,
                R.id.info_item_count,
                R.id.info_size,
                R.id.info_modify_time,
                R.id.info_permissions_string,
                R.id.info_owner,
                R.id.info_group,
                R.id.info_directories,
                R.id.info_files,
                R.id.info_extra
        };
        // Slot order follows ids: 0 name, 1 parent, 2 item count, 3 size, 4 modify time, 5
        // permissions, 6 owner, 7 group, 8 directories, 9 files, 10 extra. Reordering ids shifts
        // every valueViews[n] used below.
        for (int p = 0; p < 11; p++) this.valueViews[p] = (TextView) v.findViewById(ids[p]);
        this.valueViews[5].setTypeface(Typeface.MONOSPACE);
        this.nameRow = (TableRow) v.findViewById(R.id.info_name_row);
        this.ownerRow = (TableRow) v.findViewById(R.id.info_owner_row);
        this.groupRow = (TableRow) v.findViewById(R.id.info_group_row);
        this.sizeRow = (TableRow) v.findViewById(R.id.info_size_row);
        this.dateRow = (TableRow) v.findViewById(R.id.info_modify_time_row);
        this.typeRow = (TableRow) v.findViewById(R.id.info_type_row);
        this.pathRow = (TableRow) v.findViewById(R.id.info_parent_row);
        headerView = v.findViewById(R.id.file_name_view);
        deleteButton = v.findViewById(R.id.file_info_delete);
        renameButton = v.findViewById(R.id.file_info_rename);
        deleteButton.setOnClickListener(this);
        renameButton.setOnClickListener(this);
        browser = fragment;
        dialog = element.contextHelper.newDialogBuilder()
            .setView(v)
            .setPositiveButton(R.string.ok, null)
            .build();
    }

    @SuppressLint("SetTextI18n")
    public final void showStats(long size, int dirs, int files) {
        // Formatted size followed by the raw byte count, e.g. a size of 2048 ends in "(2048)".
        this.valueViews[3].setText(SizeFormatter.format(size) + "("+ size + ")");
        this.valueViews[8].setText(String.valueOf(dirs));
        this.valueViews[9].setText(String.valueOf(files));
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Neutral and negative repeat what the delete and rename buttons do, without dismissing
        // first.
        switch (which) {
            case DialogInterface.BUTTON_NEUTRAL:
                new FileVerifier(this.host).showDialog(this);
                modified = true;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                new FileScanner(this.host).show(this);
                modified = true;
        }
    }

    @Override
    public final void onClick(View p1) {
        // Slot 10 acts as a link. A directory is opened directly. For a file, its parent is opened
        // with the file name preselected.
        if (p1 == valueViews[10]) {
            dialog.dismiss();
            String path = selectedFile.path;
            if (selectedFile.isDirectory()) {
                host.openPath(path);
            } else {
                // A relative path is joined to the parent text by plain concatenation, so that
                // text must already end in "/".
                if (!path.startsWith("/")) {
                    path = valueViews[1].getText().toString() + path;
                }
                File f = new File(path);
                // Added before navigating so the new listing shows the file as selected.
                host.selectedNames.add(f.getName());
                String parent = f.getParent();
                // getParent() is null for the root "/", which is then opened as a path itself.
                if (parent == null) {
                    host.openPath(path);
                } else {
                    // currentPath is compared with a trailing slash, so one is added here. The
                    // first argument is true only when the parent is another directory.
                    if (!parent.endsWith("/")) parent += "/";
                    host.updateSelection(!parent.equals(host.currentPath), parent, false);
                }
            }
        } else if (p1 == deleteButton) {
            dialog.dismiss();
            new FileVerifier(this.host).showDialog(this);
            modified = true;
        } else if (p1 == renameButton) {
            dialog.dismiss();
            new FileScanner(this.host).show(this);
            modified = true;
        }
    }

    @Override
    public final void onDismiss(DialogInterface p1) {
        if (selectedFile != null) {
            this.valueViews[5].setText(selectedFile.permissions);
            this.valueViews[6].setText(selectedFile.owner);
            this.valueViews[7].setText(selectedFile.group);
        }
        host.getAdapter().notifyDataSetChanged();
        browser.busy = false;
        dialog.show();
    }

    @Override
    public final boolean onLongClick(View p1) {
        // Long press toasts the full name, for names too long to read in the panel.
        if (selectedFile != null) {
            host.contextHelper.main.showToast(selectedFile.getName(), R.string.name);
        }
        return true;
    }
}
