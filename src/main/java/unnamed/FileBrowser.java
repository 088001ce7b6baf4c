/*
 * Keeps the state for copying from one file list into another: the two fragments, a path stack, a
 * queue of CopyEntry items, a progress handler and the two mode states. showDialog asks for
 * confirmation and passes the start to ExtractStartListener. loadDirectory fills the queue by
 * walking a directory tree, so entryAdapter and loadTask must be set before it runs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;

@SuppressLint("HandlerLeak")
public final class FileBrowser {
    public final FileListFragment context;
    public final FileListFragment settings;
    final PathStack pathStack = new PathStack();
    CopyQueue entryAdapter;
    EntryListener entryListener = new FileEntryListener(this);
    final Handler handler = new ProgressHandler(this);
    ModeState sourceInfo;
    ModeState targetInfo;
    ProgressDialogHolder loadTask;
    long lastLoadTime;
    long startTime;

    public FileBrowser(FileListFragment context, FileListFragment settings) {
        this.context = context;
        this.settings = settings;
    }

    // Returns the last segment of a directory path that ends with '/'.
    public static String getFileName(String path) {
        // Paths of length 0 or 1, such as "/", are returned unchanged.
        if (path.length() <= 1) {
            return path;
        }
        // The search starts at length-2 so that the trailing '/' is skipped. For "/a/b/" this
        // finds index 2 and returns "b". For "ab/" it finds nothing and returns "ab".
        int lastIndex = path.lastIndexOf('/', path.length() - 2);
        return lastIndex != -1
                ? path.substring(lastIndex + 1, path.length() - 1)
                : path.substring(0, path.length() - 1);
    }

    public final void showDialog() {
        String msg = context.getString(R.string.confirm_description, settings.currentPath);
        context.contextHelper.newDialogBuilder()
                .setTitle(R.string.extract)
                .setMessage(msg)
                .setPositiveButton(R.string.extract, new ExtractStartListener(this))
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    final void loadDirectory(String rootPath, String relativePath) {
        // Cancellation is checked only when a directory is entered, so a directory that has
        // already started is listed to its end.
        if (loadTask.cancelled) return;
        for (ListedFile entry : FileStreams.list(context.contextHelper.main, rootPath + relativePath, true, true)) {
            // Each entry keeps its path relative to rootPath, and directories are queued before
            // their children.
            CopyEntry copyEntry = new CopyEntry(relativePath + entry.name, entry.isDirectory, entry.size, 0L);
            entryAdapter.add(copyEntry);
            if (entry.isDirectory) {
                loadDirectory(rootPath, relativePath + entry.name + "/");
            }
        }
        // One empty message is sent for every directory listed, the nested ones included.
        handler.sendEmptyMessage(0);
    }
}
