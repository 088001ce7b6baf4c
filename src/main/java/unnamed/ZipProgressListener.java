/*
 * Same progress callbacks as ZipExtractProgressListener, but names are lowercased before the
 * exclusion lookup, so excludedNames must hold lowercase names to match. On cancellation onEntry
 * takes the skip branch, adds the entry's compressed size to bytesDone and returns null.
 */
package unnamed;

import java.util.ArrayList;

final class ZipProgressListener implements EntryCopyListener {
    final ZipExtractThread holder;
    final ArrayList excludedNames;
    final long totalSize;
    private long lastReportTime;
    private long lastUpdateTime;

    ZipProgressListener(ZipExtractThread holder, ArrayList excludedNames, long totalSize) {
		this.holder = holder;
		this.excludedNames = excludedNames;
		this.totalSize = totalSize;
		this.lastReportTime = 0L;
		this.lastUpdateTime = 0L;
	}

    @Override
    public final ZipEntry onEntry(ZipEntry entry, int current, int total) {
        // A lowercase match: "Classes.dex" is skipped if excludedNames holds "classes.dex".
        if(!this.holder.extractor.currentDirectory.cancelled && !this.excludedNames.contains(entry.getName().toLowerCase())) {
            this.holder.extractor.progressMessage = this.holder.extractor.host.contextHelper.getString(R.string.progress_working) + "(" + current + "/" + total + ")";
            this.holder.extractor.currentFileName = entry.getName();
            // Title updates are throttled to once per 100 ms and also reset the bar timer.
            if(System.currentTimeMillis() - this.lastUpdateTime > 100L) {
                this.holder.extractor.progressHandler.sendEmptyMessage(0);
                this.lastUpdateTime = this.lastReportTime = System.currentTimeMillis();
            }

            return entry;
        } else {
            this.holder.extractor.bytesDone += entry.getCompressedSize();
            return null;
        }
    }

    @Override
    public final void onProgress(long current, long total) {
        // Per-entry and overall percentages, e.g. current 1 MB of 4 MB gives 25.
        this.holder.extractor.progressValue = (int)(100L * current / total);
        this.holder.extractor.overallProgress = (int)(100L * (this.holder.extractor.bytesDone + current) / this.totalSize);
        // Bar updates (code 1) are throttled to once per 100 ms.
        if(System.currentTimeMillis() - this.lastReportTime > 100L) {
            this.holder.extractor.progressHandler.sendEmptyMessage(1);
            this.lastReportTime = System.currentTimeMillis();
        }

    }

    @Override
    public final void onEntryDone(ZipEntry entry) {
        if(!entry.isDirectory()) {
            this.holder.extractor.bytesDone += entry.getCompressedSize();
        }

    }

    @Override
    public final boolean isCancelled() {
        return this.holder.extractor.currentDirectory.cancelled;
    }
}
