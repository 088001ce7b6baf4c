/*
 * Prepares the photo viewer on a worker thread. It picks at most 100 of the archive page's images
 * around the selected one and extracts any not yet cached. It then sends what 0 with an intent
 * carrying their paths, the selected index among them and the page id, or what -1 with the failure
 * message.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import bin.mt.mpro.PhotoViewer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class OpenPhotoViewerThread extends Thread
{
    final ArchiveFolderPage folder;
    final RarPageEntry selected;
    final Handler handler;

    public OpenPhotoViewerThread(ArchiveFolderPage folder, RarPageEntry selected, Handler handler)
    {
        this.folder = folder;
        this.selected = selected;
        this.handler = handler;
    }

    @Override
    public final void run()
    {
        try
        {
            File dir = folder.getCacheFile();
            if (!dir.exists())
                dir.mkdirs();

            ArrayList<RarPageEntry> images = new ArrayList<>();
            RarPageEntry[] entries = folder.entries;
            // The value -1 means the selected entry has not been reached yet, and the stop test
            // below relies on it.
            int position = -1;
            int imageIndex = 0;

            // Collect images, stopping once enough follow the selected one
            for (RarPageEntry entry : entries)
            {
                if (entry.mimeType.startsWith("image/"))
                {
                    images.add(entry);
                    if (entry == selected)
                        position = imageIndex;
                    imageIndex++;

                    // Stops once the selected image has been seen, 50 images follow it and 100
                    // are collected, so the last 100 hold it. Selected at image index 200: the
                    // loop stops at 250 images, start is 150 and the viewer position is 50.
                    if (position != -1 && imageIndex - position >= 50 && images.size() >= 100)
                        break;
                }
            }

            ArrayList<String> paths = new ArrayList<>();
            int size = images.size();
            int start;
            // Keeps the last 100 collected images, or all of them if there are fewer. With the
            // selected image at index 10 of 300, the loop stops at 100 images, start is 0 and the
            // position stays 10.
            if (images.size() > 100)
                start = images.size() - 100;
            else
                start = 0;

            int pathIndex = 0;
            for (int i = start; i < size; i++)
            {
                RarPageEntry entry = images.get(i);
                // Images already in the cache are reused instead of being extracted again.
                File file = resolveInside(dir, entry.name);
                if (!file.exists())
                    folder.reader.extractTo(entry.archiveEntry, file);

                // Recomputed against start, because the viewer only receives the paths from start
                // onward.
                if (entry == selected)
                    position = pathIndex;
                pathIndex++;
                paths.add(file.getPath());
            }
            images.clear();

            Intent intent = new Intent(folder.contextHelper.main, PhotoViewer.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("path", paths);
            // If the selected entry is not an image, the loop never breaks, the last 100 images
            // are sent and the position stays -1.
            bundle.putInt("position", position);
            bundle.putInt("id", folder.pageId);
            intent.putExtras(bundle);
            handler.sendMessage(handler.obtainMessage(0, intent));
        }
        catch (Throwable e)
        {
            handler.sendMessage(handler.obtainMessage(-1, e.getMessage()));
        }
    }

    /**
     * Same containment check as in DownloadToCacheThread: a name that resolves outside dir, such
     * as ../x, throws before anything is extracted.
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
