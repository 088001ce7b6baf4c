/*
 * Opens one file item of the host in several ways, and each ends in FileActionDialogs.startZipTask
 * with a different callback: none for the default action, the caller's callback, or an
 * ActivityOpener for a target class. One case takes another path: when the dex editor is asked for
 * a dex item while several dex entries are marked, a MultiDex checklist appears instead. Its OK
 * listener then handles the opening.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import bin.mt.dex.DexEditorPlus;

import java.util.ArrayList;

public final class FileMenuCallback implements EditorLauncher {
    final ArscResult host;
    final FileItem item;

    public FileMenuCallback(ArscResult host, FileItem item) {
		this.host = host;
		this.item = item;
	}

    @Override
    public final ActivityContext getActivityContext() {
        return this.host;
    }

    @Override
    public final void openDefault() {
        FileActionDialogs.startZipTask(this.host, this.item, null);
    }

    @Override
    public final void withFile(FileCallback callback) {
        FileActionDialogs.startZipTask(this.host, this.item, callback);
    }

    @Override
    public final void launchActivity(Class<? extends Activity> activityClass) {
        final ActivityOpener opener = new ActivityOpener(this.host, activityClass);
        // The checklist is considered only when the target is DexEditorPlus and the tapped item is
        // itself a dex file; otherwise the item opens alone at the end.
        if (activityClass == DexEditorPlus.class && this.item.mimeType.equals("application/dex")) {
            ArrayList dexItems = new ArrayList();
            FileItem[] items = this.host.entries;
            int count = items.length;

            int i;
            FileItem candidate;
            // Collects the marked dex entries in list order; the tapped item is included only if
            // it is marked.
            for (i = 0; i < count; ++i) {
                candidate = items[i];
                if (candidate.isMarked() && candidate.mimeType.equals("application/dex")) {
                    dexItems.add(candidate);
                }
            }

            // Several dex files are marked: let the user choose which ones to open
            if (dexItems.size() > 1) {
                String[] names = new String[dexItems.size()];
                boolean[] checked = new boolean[names.length];

                for (i = 0; i < dexItems.size(); ++i) {
                    FileEntry entry = (FileItem) dexItems.get(i);
                    names[i] = entry.name;
                    // Only the tapped item starts checked, matched by reference; with three marked
                    // dex files and the second one tapped, checked is {false, true, false}.
                    if (entry == this.item) {
                        checked[i] = true;
                    }
                }

                View view = this.host.contextHelper.inflate(R.layout.titled_list_dialog);
                ListView listView = (ListView) view.findViewById(R.id.listView);
                ListViewUtils.applyStyle(listView);
                listView.setDivider(null);
                ((TextView) view.findViewById(R.id.customTitle)).setText("MultiDex");
                // The adapter toggles the same checked array that the OK and select-all listeners
                // later read, so their state stays shared.
                MultiChoiceAdapter adapter = new MultiChoiceAdapter(this.host.contextHelper.main, checked, names);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(adapter);
                AlertDialogHolder dialog = this.host.contextHelper.newDialogBuilder().setView(view).setPositiveButton(R.string.ok, null).setNegativeButton(R.string.cancel, null).setNeutralButton(R.string.menu_select_all, null).show();
                // -1 and -3 are the positive and neutral buttons. Their listeners are set on the
                // buttons after the dialog is shown, and the builder got null listeners.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new MultiDexOkListener(this, checked, this.host, dialog, dexItems, activityClass));
                dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new SelectAllListener(this, checked, adapter));
                // Returns without opening the tapped item; the OK listener decides what opens.
                return;
            }
        }

        // The ActivityOpener built at the start is used only on this single-item path.
        FileActionDialogs.startZipTask(this.host, this.item, opener);
    }
}
