/*
 * Captures the browser's directory and selected entries when created. paste moves them into the
 * directory the browser shows at that later point. It refuses when that is still the same
 * directory, or when it lies inside one of the selected folders.
 */
package unnamed;

import java.util.List;

import bin.mt.mpro.R;

public final class CopyPasteAction implements PasteHandler
{
    public final FtpFileList host;
    final String originalPath;
    final List<FtpEntry> entries;

    public CopyPasteAction(FtpFileList host)
    {
        this.host = host;
        originalPath = host.path;
        entries = host.getSelectedItems();
    }

    @Override
    public final boolean paste()
    {
        if (originalPath.equals(host.path))
        {
            host.contextHelper.showToast(R.string.same_destination_desc);
            return false;
        }

        final String currentPath = host.path;
        for (FtpEntry entry : entries)
        {
            // The added slash stops a sibling name from matching: with /a selected, pasting into
            // /a/b is refused and pasting into /ab is allowed.
            if (entry.isDirectory() && currentPath.startsWith(entry.getPath() + "/"))
            {
                host.contextHelper.showNotice(host.contextHelper.formatString(R.string.copying_files_to_child_directory, entry.name));
                return false;
            }
        }

        new CopyFilesTask(this, currentPath).execute();
        return true;
    }
}
