/*
 * Implements EditorLauncher for one CopyItem in a fragment: opening it by default, handing its
 * File to a callback, or launching a given activity on it. Each action runs only when the
 * "file_type_count" preference is true. Launching DexEditorPlus on a dex file with no dexGroup,
 * while more than one dex file is listed, first shows a multi-choice dialog. Its OK button runs
 * MultiDexOpenListener and its neutral button runs SelectAllListener, and both work on the same
 * checked array that the adapter displays.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bin.mt.dex.DexEditorPlus;
import bin.mt.mpro.App;
import bin.mt.mpro.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public final class FileItemActions implements EditorLauncher {
    final CopyItem item;
    final FileListFragment fragment;

    public FileItemActions(CopyItem item, FileListFragment fragment) {
        this.item = item;
        this.fragment = fragment;
    }

    @Override
    public final ActivityContext getActivityContext() {
        return fragment;
    }

    @Override
    public final void openDefault() {
        if (App.prefs.getBoolean("file_type_count", false)) {
            CopyItem mainItem = item;
            File file = new File(mainItem.path());
            if ("*/*".equals(mainItem.mimeType))
                FileActionDialog.show(fragment, new File(item.path()), item.mimeType);
            else
                fragment.contextHelper.main.openFile(file, item.mimeType);
        }
    }

    @Override
    public final void withFile(FileCallback callback) {
        if (App.prefs.getBoolean("file_type_count", false))
            callback.onFile(new File(item.path()));
    }

    @Override
    public final void launchActivity(Class<? extends Activity> activityClass) {
        if (App.prefs.getBoolean("file_type_count", false)) {
            // several dex files next to each other: let the user pick which to open together
            if (activityClass == DexEditorPlus.class && item.mimeType.equals("application/dex") && item.dexGroup == null) {
                // Candidates are the files that carry the dex MIME type.
                ArrayList al = new ArrayList();
                for (CopyItem entry : fragment.entries) {
                    if (entry.isRegularFile() && entry.mimeType.equals("application/dex"))
                        al.add(entry);
                }
                // With one dex file or none, the dialog is skipped and the plain launch below
                // runs.
                if (al.size() > 1) {
                    String[] names = new String[al.size()];
                    boolean[] checked = new boolean[names.length];
                    // names and checked share indices with al. Only the current item starts
                    // checked, matched by reference.
                    for (int i = 0; i < al.size(); i++) {
                        FileEntry entry = (CopyItem) al.get(i);
                        names[i] = entry.name;
                        if (entry == item) {
                            checked[i] = true;
                        }
                    }
                    View view = fragment.contextHelper.inflate(R.layout.titled_list_dialog);
                    ListView listView = (ListView) view.findViewById(R.id.listView);
                    ListViewUtils.applyStyle(listView);
                    listView.setDivider(null);
                    ((TextView) view.findViewById(R.id.customTitle)).setText("MultiDex");
                    MultiChoiceAdapter adapter = new MultiChoiceAdapter(fragment.contextHelper.main, checked, names);
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(adapter);
                    AlertDialogHolder dialog = fragment.contextHelper.newDialogBuilder().setView(view).
                            setPositiveButton(R.string.ok, null).
                            setNegativeButton(R.string.cancel, null).
                            setNeutralButton(R.string.menu_select_all, null).show();
                    // Click listeners are set on the shown dialog's buttons. The positive listener
                    // dismisses the dialog itself, and only when something is checked, so the
                    // dialog otherwise stays open.
                    dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiDexOpenListener(checked, fragment, dialog, al, activityClass));
                    dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new SelectAllListener(this, checked, adapter));
                    // Returning here leaves the launch to MultiDexOpenListener.
                    return;
                }
            }
            BaseActivity mn = fragment.contextHelper.main;
            CopyItem ei = item;
            Intent i = new Intent(mn, activityClass);
            // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, and the item's URI is passed as the
            // data of a VIEW intent.
            i.addFlags(0x10000000);
            i.setAction("android.intent.action.VIEW");
            i.setData(ei.getUri());
            mn.startActivity(i);
        }
    }
}
