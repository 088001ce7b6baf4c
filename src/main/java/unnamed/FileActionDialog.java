/*
 * Menu dialog offering ways to open one file. Each button in the menu_file layout sends the file
 * to an editor, viewer, player, installer dialog, menu helper or script runner, and the dialog is
 * then dismissed. The neutral Custom button opens a ShareChooser with the same file and the string
 * passed as customMimeType. The static show method only constructs the object, because the
 * constructor builds and shows the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

import bin.mt.edit.TextEditor;
import bin.mt.hex.HexEditor;
import bin.mt.mpro.Main;
import bin.mt.mpro.PhotoViewer;
import bin.mt.mpro.ScriptExecutor;

import java.io.File;

public final class FileActionDialog implements DialogInterface.OnClickListener, View.OnClickListener {

    final ActivityContext session;
    final File file;
    private final AlertDialogHolder dialog;
    private final String label;

    private FileActionDialog(ActivityContext session, File file, String customMimeType) {
        this.session = session;
        this.file = file;
        // Passed on unchanged to ShareChooser as its mime type for "open as".
        this.label = customMimeType;

        View view = session.contextHelper.inflate(R.layout.menu_file);
        // Every id in this array must exist in menu_file, since the findViewById result is used
        // without a null check.
        int[] ids = {R.id.txt, R.id.image, R.id.video, R.id.audio, R.id.openAs, R.id.app, R.id.apk, R.id.dex, R.id.resarsc, R.id.exec};
        for (int _id : ids) {
            view.findViewById(_id).setOnClickListener(this);
        }
        this.dialog = session.contextHelper.newDialogBuilder()
                .setView(view)
                .setNeutralButton(R.string.custom, this)
                .setPositiveButton(R.string.close, null)
                .show();
    }

    public static void show(ActivityContext session, File file, String customMimeType) {
        new FileActionDialog(session, file, customMimeType);
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ContextHelper helper = session.contextHelper;
        new ShareChooser(helper, this.file, this.label);
    }

    @Override
    public final void onClick(View view) {
        ContextHelper helper = this.session.contextHelper;
        Main main = helper.main;
        // An id with no case does nothing, yet the dialog is still dismissed.
        switch (view.getId()) {
            case R.id.txt:
                FileOpener.openFileWith(main, this.file, TextEditor.class);
                break;
            case R.id.image:
                FileOpener.openFileWith(main, this.file, PhotoViewer.class);
                break;
            case R.id.video:
                FileOpener.openFileWith(main, this.file, HexEditor.class);
                break;
            case R.id.audio:
                new AudioPlayerDialog(helper, this.file);
                break;
            case R.id.openAs:
                FileOpeners.openPath(this.session, this.file.getPath());
                break;
            case R.id.app:
                new ApkInstallDialog(this.session, this.file.getPath());
                break;
            case R.id.apk:
                // SessionHost gives the menu code this dialog's session and file plus the Main
                // activity.
                FileOpeners.showDexMenu(helper, new SessionHost(this, main));
                break;
            case R.id.dex:
                FileOpeners.openFile(helper, this.file);
                break;
            case R.id.resarsc:
                FileOpeners.showArscMenu(helper, new SessionHost(this, main));
                break;

            case R.id.exec:
                ScriptExecutor.execute(helper, this.file);
        }
        // Runs after every branch, so the menu closes whatever was picked.
        this.dialog.dismiss();
    }
}
