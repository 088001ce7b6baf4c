/*
 * Extracts one archive entry into the page's cache directory on a worker thread and reports
 * through the handler. It sends what 0 with the extracted file on success, and what -1 with a
 * message on failure.
 */
package unnamed;

import android.os.Handler;

import bin.mt.mpro.R;

import java.io.File;
import java.io.IOException;

final class DownloadToCacheThread extends Thread
{
    final ArchiveFolderPage folder;
    final RarPageEntry entry;
    final Handler handler;

    DownloadToCacheThread(ArchiveFolderPage folder, RarPageEntry entry, Handler handler)
    {
        this.folder = folder;
        this.entry = entry;
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        try
        {
            File out;
            File dir = folder.getCacheFile();

            if (!dir.exists())
                dir.mkdirs();

            out = resolveInside(dir, entry.name);
            // An old copy under the same name is removed first. If that delete fails, the
            // extraction is abandoned with an error.
            if (out.exists() && !out.delete())
                throw new Exception("Temp file is exists and failed to delete: " + out.getPath());

            folder.reader.extractTo(entry.archiveEntry, out);
            handler.sendMessage(handler.obtainMessage(0, out));
        }
        catch (OutOfMemoryError e)
        {
            // Out-of-memory is caught on its own so the user gets a readable string instead of the
            // error's text.
            handler.sendMessage(handler.obtainMessage(-1, folder.contextHelper.getString(R.string.out_of_memory)));
        }
        catch (Throwable e)
        {
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }

    /**
     * Throws for names whose canonical path leaves dir, such as ../x. The separator is appended so
     * that a sibling folder like cache2 does not count as inside cache.
     */
    private static File resolveInside(File dir, String name) throws IOException
    {
        File file = new File(dir, name);
        String base = dir.getCanonicalPath();
        if (!base.endsWith(File.separator))
            base += File.separator;
        if (!file.getCanonicalPath().startsWith(base))
            throw new IOException("Invalid entry name: " + name);
        return file;
    }
}
