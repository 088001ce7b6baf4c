package unnamed;

import java.io.File;

public final class FileActionDialogs {
    public static void startZipTask(ArscResult host, FileItem item, FileCallback callback) {
        // The progress panel is shown before work starts. The extract callback gets it to close
        // later.
        ProgressDialogHelper progress = host.contextHelper.createMenuItem(2131624154).show();
        final DownloadFileState extractCallback = new DownloadFileState(progress, host, callback, item);
        // A null callback from FileMenuCallback.openDefault() is passed through as is.
        new ArchiveStarter(host, item, extractCallback).start();
    }

    static void confirmSave(ArscResult host, FileItem item, File file, String message) {
        // The negative button only closes the dialog.
        host.contextHelper.newDialogBuilder().setTitle(2131624244).withDefaults().setMessage(message).setPositiveButton(2131624394, new ZipSaveClickListener(host, item, file)).setNegativeButton(2131624018, null).show();
    }
}
