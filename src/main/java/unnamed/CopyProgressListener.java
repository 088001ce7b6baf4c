/*
 * Reports the progress of an archive rewrite to an ExtractController and leaves out entries
 * covered by the given items. onEntry filters each entry and publishes its name and count,
 * onProgress computes percentages, and onEntryDone adds up copied bytes. Handler messages are
 * throttled to one per 100 ms. Skipped entries still add their compressed size, so total progress
 * can reach full.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

final
class CopyProgressListener implements EntryCopyListener {

  final CopyThread task;
  final List entries;
  final long totalSize;
  private long lastUpdate;
  private long lastProgress;
  CopyProgressListener(CopyThread task, List items, long totalSize)
  {
    super();

    this.task = task;
    entries = items;
    this.totalSize = totalSize;
    lastUpdate = 0L;
    lastProgress = 0L;
  }
  @Override
  public final ZipEntry onEntry(ZipEntry entry, int index, int limit) {
    if (task.controller.progressDialog.cancelled)
      return null;
    Iterator iter = entries.iterator();
    do {
      // The loop ends here only when no item matched, so the entry is returned instead of null.
      if (!iter.hasNext()) {
        task.controller.progressText = task.controller.activity.contextHelper.getString(R.string.progress_working) + "(" + index + "/" + limit + ")";
        task.controller.currentName = entry.getName();
        if (System.currentTimeMillis() - lastProgress > 100) {
          task.controller.handler.sendEmptyMessage(0);
          lastProgress = lastUpdate = System.currentTimeMillis();
        }
        return entry;
      }
      // entries covered by the given items are skipped
      ZipEntry item = ((FileItem)iter.next()).zipEntry;
      if (item.isDirectory()) {
        // A folder item covers every entry whose name starts with its name, e.g. "res/" covers
        // "res/a.png".
        if (entry.getName().startsWith(item.getName())) {
          task.controller.copiedBytes += entry.getCompressedSize();
          return null;
        }
        continue;
      }
      if (entry.getName().equals(item.getName())) {
        task.controller.copiedBytes += entry.getCompressedSize();
        return null;
      }
    } while (true);
  }
  @Override
  public final void onProgress(long progress, long total) {
    task.controller.fileProgress = (int)(progress * 100 / total);
    // Total progress adds the current entry's bytes to the bytes already done, e.g. 300 done plus
    // 100 of a total of 1000 gives 40.
    task.controller.totalProgress = (int)((task.controller.copiedBytes + progress) * 100 / totalSize);
    if (System.currentTimeMillis() - lastUpdate > 100) {
      task.controller.handler.sendEmptyMessage(1);
      lastUpdate = System.currentTimeMillis();
    }
  }
  @Override
  public final void onEntryDone(ZipEntry entry) {
    if (!entry.isDirectory())
      task.controller.copiedBytes += entry.getCompressedSize();
  }
  @Override
  public final boolean isCancelled() {
    return task.controller.progressDialog.cancelled;
  }
}
