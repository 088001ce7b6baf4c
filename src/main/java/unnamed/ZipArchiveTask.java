/*
 * Holds the shared state of one compression of selected entries of the host folder into a zip.
 * startArchive picks a default name and shows a name dialog whose confirm button calls
 * startCompression. That method shows the progress panel and starts ZipCompressThread. The worker
 * fills entries using addDirectoryEntries and writes each file with writeFileEntry, setting
 * progressMessage and currentFileName, which ExtractResultHandler reads on the handler's thread.
 * writablePath and originalPermission record a temporary chmod of the folder that the handler or
 * worker undoes.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;

import bin.mt.mpro.Main;

import java.io.File;
import java.io.InputStream;

public final class ZipArchiveTask {
    /**
     * The worker polls this panel's cancelled flag between steps.
     */
    DualProgressPanel archiveEntry;
    String progressMessage;
    String currentFileName;
    int overallProgress;
    int entryProgress;
     /**
      * Null until ZipCompressThread.run creates a fresh queue.
      */
     CopyQueue entries;
    final public FileListFragment host;
    String writablePath = null;
    String originalPermission = null;
    final public Handler progressHandler = new ExtractResultHandler(this);

    public ZipArchiveTask(FileListFragment host) {
		this.host = host;
	}

    // Shows the progress panel and runs the compression on a worker thread
    static void startCompression(ZipArchiveTask task, String zipPath, int level) {
        task.archiveEntry = new DualProgressPanel(task.host.contextHelper).setDefaultTitle().setMessage("..").show();
        new ZipCompressThread(task, zipPath, level).start();
    }

    /**
     * Walks a folder depth first; relativePath ends with '/', and each child is added before its
     * own contents, so a directory always precedes its files. Cancellation is checked only on
     * entry to each call.
     */
    final void addDirectoryEntries(String relativePath) {
        if(this.archiveEntry.cancelled) {
            return;
        }
        Main main = this.host.contextHelper.main;
        // relativePath is appended straight onto rootPath with no separator added.
        String fullPath = this.host.rootPath + relativePath;

        for(ListedFile listed : FileStreams.list(main, fullPath, false, false)) {
            long time = listed.time;
            CopyEntry entry = new CopyEntry(relativePath + listed.name, listed.isDirectory, listed.size, time);
            this.entries.add(entry);
            if(listed.isDirectory) {
                this.addDirectoryEntries(relativePath + listed.name + '/');
            }
        }

    }
    public final void startArchive () {
        String zipName;
        File folder;
        folder = new File(this.host.rootPath);
        // With at most one selection, the name comes from that entry: "notes.txt" gives
        // "notes.zip", "a.b.c" gives "a.b.zip", ".bashrc" (dot at index 0) gives ".bashrc.zip",
        // and folder "photos" gives "photos.zip".
        if(this.host.selectedCount <= 1) {
            StringBuilder builder = new StringBuilder();
            CopyItem entry = this.host.entries[this.host.selectedIndex];
            zipName = entry.name;
            // Files lose their extension, folders keep the full name
            if(!entry.isDirectory()) {
                int dotIndex = zipName.lastIndexOf('.');
                if(dotIndex <= 0) {
                    dotIndex = zipName.length();
                }
                zipName = zipName.substring(0, dotIndex);
            }
            zipName = builder.append(zipName).append(".zip").toString();
        } else {
            // With several selected, the zip takes the current folder's name, e.g. "Download.zip".
            zipName = folder.getName() + ".zip";
        }

        if(FileStreams.canWrite(folder)) {
            ZipOverwriteClickListener listener;
            listener = new ZipOverwriteClickListener(this, this.host.contextHelper, zipName);
            // The listener is set on the positive button itself so the dialog stays open when the
            // typed name already exists.
            listener.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(listener);
        } else {
            // Temporarily open up the folder permissions, restored once the work is done
            this.originalPermission = AppStartup.getMode(folder.getPath());
            // Same temporary 777 route as for extraction; only a nine-character mode string is
            // used, otherwise the permission message is shown.
            if (this.originalPermission.length() == 9) {
                this.originalPermission = AppStartup.convertMode(this.originalPermission, false);
                AppStartup.chmod(folder.getPath(), "777");
                if (folder.canWrite()) {
                    this.writablePath = folder.getPath();
                    ZipConfirmClickListener listener = new ZipConfirmClickListener(this, this.host.contextHelper, zipName);
                    listener.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(listener);
                    return;
                }
                // Mode 777 did not help, so the old mode is restored before reporting.
                AppStartup.chmod(folder.getPath(), this.originalPermission);
            }
            this.host.contextHelper.showMessage("Permission denied. " + folder.getPath());
            return;
        }
    }

    /**
     * Copies one file into a new zip entry in 40960-byte chunks, reporting 0/size first and then
     * the running total after each chunk. A size of 0 suppresses every progress call.
     * Cancellation, checked after each chunk, stops the copy but still closes the entry. Any
     * Throwable, checked ones included, leaves through rethrow unchanged, so the caller's
     * IOException handler still catches I/O failures.
     */
    public static void writeFileEntry(ZipWriter writer, File file, long size, long modified, String entryName, ZipWriteListener listener) {
        try {
            if(size > 0L) {
                listener.onProgress(0L, size);
            }

            InputStream input = FileStreams.open(file);
            ZipEntry entry = new ZipEntry(entryName);
            entry.setTime(modified);
            writer.putNextEntry(entry);
            byte[] buffer = new byte[40960];
            long written = 0L;

            while(true) {
                int read = input.read(buffer);
                if(read <= 0) {
                    break;
                }

                writer.write(buffer, 0, read);
                written += (long)read;
                if(size > 0L) {
                    listener.onProgress(written, size);
                }

                if(listener.isCancelled()) {
                    break;
                }
            }

            input.close();
            writer.closeEntry();
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets the original throwable propagate; the return type lets callers
        // write throw rethrow(...).
        throw (T) thrown;
    }
}
