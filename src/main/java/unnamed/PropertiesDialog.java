package unnamed;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.File;

/**
 * Info panel for one file entry. Each values slot is tied to its position in the ids array
 * below, and the methods address slots by number.
 */
public final class PropertiesDialog implements DialogInterface.OnClickListener, DialogInterface.OnDismissListener, View.OnClickListener, View.OnLongClickListener {
    final PropertiesTask browser;
    public final TextView[] values = new TextView[11];
    public final View countRow, permissionRow, ownerEditRow;
    public final TableRow nameRow, ownerRow, linkRow, subFoldersRow, timeRow, typeRow, subFilesRow;
    public final FileListFragment host;
    public CopyItem item = null;
    public final AlertDialogHolder dialog;
    boolean modified = false;

    public PropertiesDialog(FileListFragment element, PropertiesTask fragment) {
        host = element;
        View v = host.contextHelper.inflate(R.layout.file_info);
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
        // Slot order follows ids: 0 name, 1 parent, 2 type, 3 size, 4 modify time, 5 owner, 6
        // group, 7 permissions, 8 directories, 9 files, 10 link. Reordering ids shifts every
        // values[n] used below.
        for (int p = 0; p < 11; p++) this.values[p] = (TextView) v.findViewById(ids[p]);
        this.values[7].setTypeface(Typeface.MONOSPACE);
        this.nameRow = (TableRow) v.findViewById(R.id.info_name_row);
        this.ownerRow = (TableRow) v.findViewById(R.id.info_owner_row);
        this.linkRow = (TableRow) v.findViewById(R.id.info_link_row);
        this.subFoldersRow = (TableRow) v.findViewById(R.id.info_folders_row);
        this.timeRow = (TableRow) v.findViewById(R.id.info_modify_time_row);
        this.typeRow = (TableRow) v.findViewById(R.id.info_type_row);
        this.subFilesRow = (TableRow) v.findViewById(R.id.info_files_row);
        countRow = v.findViewById(R.id.info_count_row);
        permissionRow = v.findViewById(R.id.info_permission_row);
        ownerEditRow = v.findViewById(R.id.info_owner_edit_row);
        permissionRow.setOnClickListener(this);
        ownerEditRow.setOnClickListener(this);
        browser = fragment;
        dialog = element.contextHelper.newDialogBuilder()
            .setView(v)
            .setPositiveButton(R.string.ok, null)
            .create();
    }

    @SuppressLint("SetTextI18n")
    public final void showStats(long size, int dirs, int files) {
        // Formatted size followed by the raw byte count, e.g. a size of 2048 ends in "(2048)".
        this.values[3].setText(SizeFormatter.format(size) + "("+ size + ")");
        this.values[8].setText(String.valueOf(dirs));
        this.values[9].setText(String.valueOf(files));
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
    public final void onClick(View view) {
        // Slot 10 acts as a link. A directory is opened directly. For a file, its parent is opened
        // with the file name preselected.
        if (view == values[10]) {
            dialog.dismiss();
            String path = item.linkTarget;
            if (item.isDirectory()) {
                host.openPath(path);
            } else {
                // A relative path is joined to the parent text by plain concatenation, so that
                // text must already end in "/".
                if (!path.startsWith("/")) {
                    path = values[1].getText().toString() + path;
                }
                File f = new File(path);
                // Added before navigating so the new listing shows the file as selected.
                host.pendingNames.add(f.getName());
                String parent = f.getParent();
                // getParent() is null for the root "/", which is then opened as a path itself.
                if (parent == null) {
                    host.openPath(path);
                } else {
                    // The first argument is true only when the parent is another directory.
                    host.updateSelection(!parent.equals(host.path), parent, false);
                }
            }
        } else if (view == permissionRow) {
            dialog.dismiss();
            new FileVerifier(this.host).showDialog(this);
            modified = true;
        } else if (view == ownerEditRow) {
            dialog.dismiss();
            new FileScanner(this.host).show(this);
            modified = true;
        }
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (item != null) {
            this.values[5].setText(item.ownerText);
            this.values[6].setText(item.groupText);
            this.values[7].setText(item.modeText);
        }
        host.notifyDataChanged();
        browser.busy = false;
        dialog.show();
    }

    @Override
    public final boolean onLongClick(View view) {
        // Long press toasts the full name, for names too long to read in the panel.
        if (item != null) {
            host.contextHelper.main.showToast(item.name);
        }
        return true;
    }
}
