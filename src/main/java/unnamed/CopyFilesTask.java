/*
 * Moves the selected FTP entries into the target directory as a background task, renaming each on
 * the server from the original path to the target path. onPreExecute shows a non-cancelable
 * progress dialog, creates the handler that is told the current name, and drops the cached listing
 * of the source directory. onFinally closes the dialog and reloads the listing.
 */
package unnamed;

import android.os.Handler;

import bin.mt.mpro.R;

final class CopyFilesTask extends AsyncTask
{
    final CopyPasteAction owner;
    final String targetPath;
    String currentName;
    AlertDialogHolder progressDialog;
    boolean cancelled;
    Handler handler;

    CopyFilesTask(CopyPasteAction owner, String targetPath)
    {
        this.owner = owner;
        this.targetPath = targetPath;
    }

    @Override
    protected final void doInBackground()
    {
        // Reconnects first, because every rename below goes through the host's client.
        owner.host.reconnectClient();

        for (FtpEntry entry : owner.entries)
        {
            currentName = entry.name;
            handler.sendEmptyMessage(0);
            owner.host.ftpClient.rename(owner.originalPath + entry.name, targetPath + entry.name);

            // The flag is checked only after a rename has finished, so cancelling stops before the
            // next entry, never partway through one.
            if (cancelled)
                return;
        }
    }

    @Override
    protected final void onPreExecute()
    {
        progressDialog = owner.host.contextHelper.newDialogBuilder()
                .setTitle(R.string.paste_files)
                .setPositiveButton(R.string.cancel, new CancelCopyListener(this))
                .setMessage(R.string.process)
                .setNotCancelable()
                .show();

        handler = new CopyProgressHandler(this);

        owner.host.removeCache(owner.originalPath);
    }

    @Override
    protected final void onError(Exception e)
    {
        ErrorLogger.log(e);
        owner.host.contextHelper.reportError(e);
    }

    @Override
    protected final void onPostExecute()
    {
    }

    @Override
    protected final void onFinally()
    {
        progressDialog.dismiss();
        owner.host.loadListing();
    }
}
