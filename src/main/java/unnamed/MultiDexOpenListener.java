/*
 * Handles the OK button of the multi-dex choice dialog. checked and items share indices, so each
 * checked flag selects the CopyItem at the same position. When at least one is checked, it
 * dismisses the dialog and starts activityClass with the chosen paths in the "files" extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import bin.mt.mpro.Main;

import java.util.ArrayList;

final class MultiDexOpenListener implements View.OnClickListener {
    private final boolean[] checked;
    private final FileListFragment fragment;
    private final AlertDialogHolder dialog;
    private final ArrayList items;
    private final Class activityClass;

    MultiDexOpenListener(boolean[] checked, FileListFragment fragment, AlertDialogHolder dialog, ArrayList items, Class activityClass) {
        this.checked = checked;
        this.fragment = fragment;
        this.dialog = dialog;
        this.items = items;
        this.activityClass = activityClass;
    }

    @Override
    public final void onClick(View view) {
        boolean[] flags = checked;
        ActivityContext panel = fragment;
        AlertDialogHolder shownDialog = dialog;
        ArrayList al = items;
        Class clz = activityClass;
        boolean v = false;
        // At least one box must be checked. Otherwise a message appears and the dialog stays
        // open.
        for (int i = 0, len = flags.length; i < len; i++) {
            if (flags[i]) {
                v = true;
                break;
            }
        }
        if (!v) {
            panel.contextHelper.showToast(R.string.no_dex_selected);
        } else {
            shownDialog.dismiss();
            // Paths keep the list order: with flags [true, false, true] over a, b, c, the extra is
            // [a, c].
            ArrayList al2 = new ArrayList(al.size());
            for (int i = 0; i < al.size(); i++) {
                if (flags[i]) {
                    al2.add(((CopyItem) al.get(i)).path());
                }
            }
            Main main = panel.contextHelper.main;
            Intent i2 = new Intent(main, clz);
            // 0x10000000 is FLAG_ACTIVITY_NEW_TASK. No data URI is set; the files travel only in
            // the extra.
            i2.addFlags(0x10000000);
            i2.setAction("android.intent.action.VIEW");
            i2.putExtra("files", (String[]) al2.toArray(new String[al2.size()]));
            main.startActivity(i2);
        }
    }

}
