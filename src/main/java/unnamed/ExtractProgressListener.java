/*
 * Renames entries during an archive rewrite and reports progress to a FileTransfer. onEntry
 * rewrites names under the target, while onProgress and onEntryDone compute percentages from byte
 * counts. Handler messages are throttled to one per 100 ms.
 */
package unnamed;

final
class ExtractProgressListener implements EntryCopyListener {

  final RenameThread task;
  final long totalSize;
  private long lastUpdate;
  private long lastProgress;
  ExtractProgressListener(RenameThread task, long totalSize)
  {
    super();

    this.task = task;
    this.totalSize = totalSize;
    lastUpdate = 0L;
    lastProgress = 0L;
  }
  @Override
  public final ZipEntry onEntry(ZipEntry entry, int index, int listener) {
    if (task.transfer.progressDialog.cancelled)
      return null;
    if (task.transfer.isDirectory) {
      // For a folder, every name under its prefix is moved, e.g. targetName "res/a/" with
      // destination "res/b/" turns "res/a/x.png" into "res/b/x.png".
      if (entry.getName().startsWith(task.transfer.targetName))
        entry.setName(task.destination + entry.getName().substring(task.transfer.targetName.length()));
    } else if (entry.getName().equals(task.transfer.targetName)) {
      // A file target matches only its exact name.
      entry.setName(task.destination);
    }
    task.transfer.progressText = task.transfer.activity.contextHelper.getString(R.string.progress_working) + "(" + index + "/" + listener + ")";
    task.transfer.currentName = entry.getName();
    if (System.currentTimeMillis() - lastProgress > 100) {
      task.transfer.handler.sendEmptyMessage(0);
      // Resetting both timers also holds back the next bar update for 100 ms.
      lastProgress = lastUpdate = System.currentTimeMillis();
    }
    return entry;
  }
  @Override
  public final void onProgress(long progress, long total) {
    task.transfer.fileProgress = (int)(progress * 100 / total);
    task.transfer.totalProgress = (int)((task.transfer.copiedBytes + progress) * 100 / totalSize);
    if (System.currentTimeMillis() - lastUpdate > 100) {
      task.transfer.handler.sendEmptyMessage(1);
      lastUpdate = System.currentTimeMillis();
    }
  }
  @Override
  public final void onEntryDone(ZipEntry entry) {
    if (!entry.isDirectory())
      task.transfer.copiedBytes += entry.getCompressedSize();
  }
  @Override
  public final boolean isCancelled() {
    return task.transfer.progressDialog.cancelled;
  }
}
