/*
 * Starts loading a file item through ArchiveStarter while a loading dialog is shown, wrapping the
 * caller's callback in DownloadFileState. confirmSave asks for confirmation before saving a file
 * back into an archive.
 */
package unnamed;

import java.io.File;

public final class FileActionDialogs {
    public static void startZipTask(ArscResult host, FileItem item, FileCallback callback) {
        ProgressDialogHelper progress = host.contextHelper.createMenuItem(R.string.loading).show();
        final DownloadFileState extractCallback = new DownloadFileState(progress, host, callback, item);
        // A null callback from FileMenuCallback.openDefault() is passed through as is.
        new ArchiveStarter(host, item, extractCallback).start();
    }

    /**
     * The dialog cannot be cancelled; only OK runs ZipSaveClickListener, and Cancel has no
     * listener.
     */
    static void confirmSave(ArscResult host, FileItem item, File file, String message) {
        host.contextHelper.newDialogBuilder().setTitle(R.string.note_title).setNotCancelable().setMessage(message).setPositiveButton(R.string.ok, new ZipSaveClickListener(host, item, file)).setNegativeButton(R.string.cancel, null).show();
    }
}
