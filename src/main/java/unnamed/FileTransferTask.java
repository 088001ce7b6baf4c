/*
 * Moves entries from the source panel's directory into the target panel's directory on a worker,
 * reporting to the UI through uiHandler. Message 0 carries the current path, 1 follows progress
 * changes, and 2 follows a copied file. moveEntry tries a rename first; when that fails, or a
 * directory already exists at the target, it falls back to copying, or to recursion over the
 * directory's children, and then deletes the source. processed and totalCount track progress, task
 * settles name clashes, and progressPanel.cancelled stops the walk.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;

import bin.mt.mpro.App;

import java.io.File;
import java.io.IOException;

@SuppressLint("HandlerLeak")
public final class FileTransferTask {
    public final FileListFragment sourcePanel;
    public final FileListFragment targetPanel;
    public ModeState sourceMode;
    public ModeState targetMode;

    final Handler uiHandler = new MoveProgressHandler(this);
    EntryListener progressListener = new TransferProgressListener(this);

    FileCopier copier;
    int pendingIndex;
    int processed;
    int totalCount;

    BlockingTask task;
    DualProgressPanel progressPanel;

    public FileTransferTask(FileListFragment source, FileListFragment target) {
        sourcePanel = source;
        targetPanel = target;
    }

    /**
     * Returns the last segment of a path that ends with "/": "/a/b/" gives "b", "b/" gives "b",
     * and a one-character path such as "/" is returned as is.
     */
    static String folderName(String s) {
        if (s.length() == 1)
            return s;
        int n = s.lastIndexOf('/', s.length() - 2);
        return n != -1 ? s.substring(n + 1, s.length() - 1) : s.substring(0, s.length() - 1);
    }

    /**
     * sourceDir is relative to both panel roots. Returns the target's name, or null when the move
     * is cancelled or the file is skipped; directories recurse through their children.
     */
    final String moveEntry(String sourceDir, boolean isDir) throws Exception {
        File target;
        if (progressPanel.cancelled) return null;
        uiHandler.sendMessage(uiHandler.obtainMessage(0, sourceDir));
        File source = new File(sourcePanel.rootPath + sourceDir);
        // Moving a directory into itself or into a descendant is refused: a target root "/x/y/z"
        // under a source "/x/y" throws.
        if (isDir && targetPanel.rootPath.startsWith(source.getPath() + "/"))
            throw new IOException(sourcePanel.contextHelper.getString(R.string.move_into_itself, source.getPath()));
        target = new File(targetPanel.rootPath + sourceDir);
        boolean targetExists = FileStreams.exists(target);
        // Only a file clash asks the user; an existing directory is merged into below. When
        // task.isNotCancelled() is false no question is asked and the stored task.choice applies,
        // and cancelling the question cancels the whole move.
        if (targetExists && !isDir) {
            if (task.isNotCancelled()) {
                task.runAndWait(sourceDir);
                if (task.cancelled) {
                    progressPanel.cancelled = true;
                    return null;
                }
            }
            // 0 overwrites, 1 skips, 2 picks a free name
            switch (task.choice) {
                case 1: processed++;
                    return null;
                case 0:
                    FileStreams.delete(target);
                    break;
                case 2:
                    target = FileStreams.uniqueFile(target);
            }
        }
        // A rename is tried only when no directory is at the target. If the rename fails, or the
        // target does not exist afterwards, the fallback paths below run.
        if (isDir && targetExists || !source.renameTo(target) || !FileStreams.exists(target)) {
            // On the same mount point copyFile is tried first, for a directory only when nothing
            // is at the target. On success the move is recorded through App.onFileMoved and the
            // name is returned.
            if (sourceMode != null && targetMode != null && sourceMode.mountPoint.equals(targetMode.mountPoint)) {
                if (isDir) {
                    if (!targetExists) {
                        if (FileStreams.copyFile(source, target)) {
                            if (FileStreams.exists(target)) {
                                App.onFileMoved(source.getPath(), target.getPath());
                                processed++;
                                uiHandler.sendEmptyMessage(1);
                                return target.getName();
                            }
                        }
                    }
                } else {
                    if (FileStreams.copyFile(source, target)) {
                        if (FileStreams.exists(target)) {
                            App.onFileMoved(source.getPath(), target.getPath());
                            processed++;
                            uiHandler.sendEmptyMessage(1);
                            return target.getName();
                        }
                    }
                }
            }
            // Directory fallback: create the target if needed, count the directory, add its
            // children to totalCount, move each child, then delete the source.
            if (isDir) {
                if (!targetExists)
                    FileStreams.createDirectory(target);
                processed++;
                uiHandler.sendEmptyMessage(1);
                ListedFile[] flist = FileStreams.list(sourcePanel.contextHelper.main, sourcePanel.rootPath + sourceDir, true, true);
                totalCount += flist.length;
                uiHandler.sendEmptyMessage(1);
                for (ListedFile sourceEntry : flist) {
                    boolean fdir = sourceEntry.isDirectory && !sourceEntry.isLink;
                    String name = sourceDir + "/" + sourceEntry.name;
                    moveEntry(name, fdir);
                    // Stopping on cancel returns before the source directory is deleted, leaving
                    // any remaining children in place.
                    if (progressPanel.cancelled)
                        return target.getName();
                }
                FileStreams.delete(source);
                App.onFilesDeleted(new String[] { source.getPath() });
            } else {
                // File fallback: copier copies the data, and the source is deleted only when the
                // copy was not cancelled.
                copier.copy(source, target, false);
                if (progressPanel.cancelled)
                    return target.getName();
                FileStreams.delete(source);
                App.onFilesDeleted(new String[] { source.getPath() });
                processed++;
                uiHandler.sendEmptyMessage(1);
                pendingIndex = -1;
                uiHandler.sendEmptyMessage(2);
            }
        } else {
            App.onFileMoved(source.getPath(), target.getPath());
            processed++;
            uiHandler.sendEmptyMessage(1);
            return target.getName();
        }
        return target.getName();
    }

    public final void showConfirm() {
        String s = sourcePanel.getString(R.string.menu_move, targetPanel.rootPath);
        sourcePanel.contextHelper.newDialogBuilder().setTitle(R.string.menu_move).
                setMessage(s).
                setPositiveButton(R.string.ok, new MoveStartListener(this)).
                setNegativeButton(R.string.cancel, null).show();
    }

}
