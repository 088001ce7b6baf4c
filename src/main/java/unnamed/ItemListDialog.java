/*
 * Offers a list of folders to choose the FTP server root from: the left and right pane paths when
 * those panes show file lists, the home path, and each extra root. Labels and files are filled in
 * step, so the index the list returns picks the matching file.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;

final class ItemListDialog implements DialogInterface.OnClickListener {
    ArrayList<File> files = new ArrayList<>();

    ItemListDialog(ContextHelper helper) {
        ArrayList<RootEntry> apkMirror = ExtraRoots.roots;
        ArrayList labels = new ArrayList();

        DualPaneManager dualPane = helper.host;
        if (dualPane.leftPage instanceof FileListFragment) {
            File file = new File(dualPane.leftPage.path);
            String fileName = file.getName();
            // A root path has an empty name, so the internal-storage label is used instead.
            if(fileName.length() == 0)
                fileName = helper.getString(R.string.internal);

            labels.add(helper.formatString(R.string.Ntopleft, fileName));
            files.add(file);
        }
        if (dualPane.rightPage instanceof FileListFragment) {
            File file = new File(dualPane.rightPage.path);
            String fileName = file.getName();
            if(fileName.length() == 0)
                fileName = helper.getString(R.string.internal);

            labels.add(helper.formatString(R.string.Nbotomleft, fileName));
            files.add(file);
        }

        // The home path entry is always added, so the list is never empty.
        labels.add(helper.getString(R.string.iphone));
        files.add(new File(AppSettings.homePath));

        if (!apkMirror.isEmpty()) {
            // A single extra root gets the bare label; several get their folder names appended so
            // they can be told apart.
            if(apkMirror.size() == 1) {
                File file = apkMirror.get(0).file;
                labels.add(helper.getString(R.string.APK));
                files.add(file);

            } else {
                for (RootEntry aChooNode : apkMirror) {
                    File file = aChooNode.file;
                    labels.add(helper.getString(R.string.APK) + " " + file.getName());
                    files.add(file);
                }
            }
        }

        //show dialog
        String[] items = new String[labels.size()];
        // labels is a raw list, so the typed array passed to toArray supplies the element type;
        // its size matches exactly.
        helper.newDialogBuilder()
            .setItems((CharSequence[]) labels.toArray(items),this)
            .show();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the position in the list, the same index used when files was filled.
        FtpServerDialog.setServerRoot(files.get(which));
    }
}
