/*
 * Shows a caching dialog, then starts a DownloadToCacheThread whose handler is a DownloadFileState
 * holding that dialog, the page, the entry and the callback.
 */
package unnamed;

import bin.mt.mpro.R;

public final class FileDownloadLauncher
{
    public static void startDownload(ArchiveFolderPage folder, RarPageEntry entry, FileCallback callback)
    {
        ProgressDialogHelper dialogHelper = folder.contextHelper.createMenuItem(R.string.caching).show();
        DownloadFileState state = new DownloadFileState(dialogHelper, folder, callback, entry);
        new DownloadToCacheThread(folder, entry, state).start();
    }
}
