/*
 * Uploads an entry into the FTP browser's current directory. If the name is taken, it uploads
 * under a free numbered name first. After a finished upload, the old file is deleted and the new
 * one renamed to the original name; after a cancelled one, the uploaded file is deleted. On an
 * exception the stream is closed and the entry deleted before rethrowing; on success the handler
 * gets message 2.
 */
package unnamed;

import java.io.Closeable;
import java.io.InputStream;

import bin.mt.mpro.R;

final class SaveFileTask extends AsyncTask
{
    final FileUploadState saveState;
    boolean usedFallbackName = false;

    SaveFileTask(FileUploadState saveState)
    {
        this.saveState = saveState;
    }

    @Override
    protected final void doInBackground() throws Exception
    {
        saveState.browser.reconnectClient();
        InputStream in = null;

        try
        {
            String name = saveState.entry.getName();

            String originalPath = saveState.browser.path;
            saveState.browser.setPath(originalPath);

            RemoteFile[] list = saveState.browser.ftpClient.list();
            int i = 0;
            String newPathPrepared;

            // Picks the first free number: if report.txt and report (1).txt exist, the upload uses
            // report (2).txt; a name without a dot, such as notes, becomes notes (1).
            if (CopyHandlerHost.containsName(list, name))
            {
                String nameWithoutExt, ext;
                int index = name.lastIndexOf('.');

                if (index == -1)
                {
                    nameWithoutExt = name + " (";
                    ext = ")";
                }
                else
                {
                    nameWithoutExt = name.substring(0, index) + " (";
                    ext = ")" + name.substring(index);
                }

                do
                    newPathPrepared = nameWithoutExt + ++i + ext;
                while (CopyHandlerHost.containsName(list, newPathPrepared));

                // i only records that a numbered name was used, for the i != 0 check after the
                // upload.
                i = 1;
            }
            else
            {
                newPathPrepared = name;
            }

            // Joined with no separator, so this relies on the browser path ending with one.
            String newPath = originalPath + newPathPrepared;

            // Drops the cached listing so that the reload in onFinally asks the server again.
            saveState.browser.removeCache(saveState.browser.loadedPath);

            in = FileStreams.open(saveState.entry);
            // The upload uses the bare name, relative to the current directory, while delete and
            // rename below use full paths.
            saveState.browser.ftpClient.upload(newPathPrepared, in, saveState.uploadListener);

            // The dialog's cancelled flag is read only after upload has returned.
            if (saveState.dialog.cancelled)
            {
                saveState.browser.ftpClient.delete(newPath);
            }
            else
            {
                usedFallbackName = true;

                // Replacing: the existing file is deleted and the numbered upload renamed onto its
                // name, so one file remains under the original name.
                if (i != 0)
                {
                    String oldFilePath = originalPath + name;
                    saveState.browser.ftpClient.delete(oldFilePath);
                    saveState.browser.ftpClient.rename(newPath, oldFilePath);
                }
            }
        }
        catch (Exception e)
        {
            StreamCloser.close((Closeable) in);
            saveState.entry.delete();

            throw e;
        }

        StreamCloser.close((Closeable) in);
        saveState.handler.sendEmptyMessage(2);
    }

    @Override
    protected final void onPreExecute()
    {
        saveState.task.onStart();
        // Created fresh for each run and stored in the shared state, where doInBackground reads
        // its cancelled flag.
        saveState.dialog = new ProgressDialogHolder(saveState.browser.contextHelper, null, FileBrowser.getFileName(saveState.browser.path));
        saveState.dialog.setCurrentFile(saveState.entry.getName());
        saveState.dialog.setSummary(SizeFormatter.format(saveState.size));
        saveState.dialog.setMessageId(R.string.upload);
        saveState.dialog.setStatusCancelling();
        saveState.dialog.dialog.show();
    }

    @Override
    protected final void onError(Exception e)
    {
        saveState.browser.contextHelper.reportError(e);
        ErrorLogger.log(e);
    }

    @Override
    protected final void onPostExecute()
    {
    }

    @Override
    protected final void onFinally()
    {
        saveState.dialog.dismissDialog();
        saveState.task.running = false;
        saveState.browser.loadListing();
    }
}
