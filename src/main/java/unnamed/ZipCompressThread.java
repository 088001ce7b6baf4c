/*
 * Worker for one compression. It first builds the entry list from the host's selection, then
 * writes the zip, posting codes to the owner's handler: 0 before each file, 3 before the final
 * close, 2 when done, -1 on cancellation and -2 with the message on an IOException. The temporary
 * folder mode is restored on completion or cancellation by the handler, and on an IOException
 * here.
 */
package unnamed;

import bin.mt.mpro.App;

import java.io.File;
import java.io.IOException;

final class ZipCompressThread extends Thread {
    final ZipArchiveTask owner;
    final String sourcePath;
    final int compressionLevel;

    ZipCompressThread(ZipArchiveTask owner, String sourcePath, int compressionLevel) {
        this.owner = owner;
        this.sourcePath = sourcePath;
        this.compressionLevel = compressionLevel;
    }

    @Override
    public final void run() {
        // A fresh queue on each run, rooted at the host folder.
        this.owner.entries = new CopyQueue(this.owner.host.rootPath);

        for(CopyItem selected : this.owner.host.getSelectedItems()) {
            if(this.owner.archiveEntry.cancelled) {
                break;
            }

            long modified = selected.time;
            CopyEntry entry = new CopyEntry(selected.name, selected.isDirectory(), selected.size, modified);
            // Only top-level selections get renamedTo set; entries added by the recursive walk do
            // not.
            entry.renamedTo = entry.path;
            this.owner.entries.add(entry);
            if(selected.isDirectory()) {
                this.owner.addDirectoryEntries(selected.name + '/');
            }
        }

        // Cancelled during listing: no zip is created and -1 is sent.
        if(this.owner.archiveEntry.cancelled) {
            this.owner.progressHandler.sendEmptyMessage(-1);
        } else {
            File zipFile = new File(this.sourcePath);
            ZipWriter writer = null;

            try {
                // When the parent resolves to a FileAccess, the zip is created through it and may
                // end up with a different name than requested, so zipName is read back from the
                // created file or resolved from its URI.
                FileAccess parentDocument = FileAccess.resolve(zipFile.getParent());
                String zipName;
                ZipWriteProgress progress;
                if(parentDocument == null) {
                    writer = new ZipWriter(zipFile);
                    zipName = zipFile.getName();
                } else {
                    FileAccess created = parentDocument.createFile("*/*", zipFile.getName());
                    if(created == null) {
                        throw new IOException("Can not create zip file");
                    }

                    writer = new ZipWriter(created.getUri(), App.instance);
                    zipName = created.getName();
                    if(zipName == null) {
                        zipName = NameResolver.resolve(created.getUri());
                    }
                }

                boolean methodPerEntry;
                // Spinner positions 0 to 4 set levels 9, 7, -1, 3 and 1; position 5 sets method 0
                // instead of a level; position 6 sets level -1, aligns entries and picks the
                // method per entry; any other position keeps the writer's defaults.
                switch(this.compressionLevel) {
                case 0:
                    writer.setLevel(9);
                    methodPerEntry = false;
                    break;
                case 1:
                    writer.setLevel(7);
                    methodPerEntry = false;
                    break;
                case 2:
                    writer.setLevel(-1);
                    methodPerEntry = false;
                    break;
                case 3:
                    writer.setLevel(3);
                    methodPerEntry = false;
                    break;
                case 4:
                    writer.setLevel(1);
                    methodPerEntry = false;
                    break;
                case 5:
                    writer.method = 0;
                    methodPerEntry = false;
                    break;
                case 6:
                    writer.setLevel(-1);
                    writer.alignEntries = true;
                    methodPerEntry = true;
                    break;
                default:
                    methodPerEntry = false;
                }

                progress = new ZipWriteProgress(this);

                for(CopyEntry entry : this.owner.entries.entries) {
                    if(this.owner.archiveEntry.cancelled) {
                        break;
                    }

                    // Counted before the entry is written and for directories too, so the third
                    // entry of ten shows "(3/10)".
                    ++this.owner.entries.doneCount;
                    if(entry.directory) {
                        // Directory entries are written with a trailing slash and no data.
                        writer.addDirectory(entry.path + '/');
                    } else {
                        String entryName = entry.path;
                        File sourceFile = new File(this.owner.host.rootPath + entry.path);
                        if(methodPerEntry) {
                            // In the per-entry mode the method is chosen from the entry name by
                            // ZipCharsetUtil.charsetFor.
                            writer.method = ZipCharsetUtil.charsetFor(entryName);
                        }

                        this.owner.progressMessage = this.owner.host.contextHelper.getString(R.string.progress_compressing) + "(" + this.owner.entries.doneCount + "/" + this.owner.entries.totalCount + ")";
                        this.owner.currentFileName = entryName;
                        this.owner.progressHandler.sendEmptyMessage(0);
                        ZipArchiveTask.writeFileEntry(writer, sourceFile, entry.size, entry.lastModified, entryName, progress);
                        // doneSize grows only after the whole file was written.
                        this.owner.entries.doneSize += entry.size;
                    }
                }

                // Cancelled while writing: the partial zip is closed and deleted, and -1 makes the
                // handler restore the folder mode.
                if(this.owner.archiveEntry.cancelled) {
                    writer.close();
                    zipFile.delete();
                    this.owner.progressHandler.sendEmptyMessage(-1);
                    return;
                }

                // Code 3 refreshes the panel before close, which may take a while.
                this.owner.progressHandler.sendEmptyMessage(3);
                writer.close();
                // The new zip's mode and owner are set only when a temporary chmod was applied to
                // the folder.
                if(this.owner.writablePath != null) {
                    AppStartup.chmod(this.sourcePath, "666");
                    AppStartup.chown(this.sourcePath, 0, 0);
                }

                // The final zip name, not the requested path, is queued on the host.
                this.owner.host.pendingNames.add(zipName);
                this.owner.progressHandler.sendEmptyMessage(2);
            } catch (IOException e) {
                // Errors while closing are ignored so the cleanup below still runs.
                try {
                    if(writer != null) {
                        writer.close();
                    }
                } catch (Exception ignored) {
                }

                if(zipFile.exists()) {
                    zipFile.delete();
                }

                // The -2 handler does not touch permissions, so the folder mode is restored here
                // after sending it.
                this.owner.progressHandler.sendMessage(this.owner.progressHandler.obtainMessage(-2, e.getMessage()));
                if(this.owner.writablePath != null) {
                    AppStartup.chmod(this.owner.writablePath, this.owner.originalPermission);
                    return;
                }
            }

        }
    }
}
