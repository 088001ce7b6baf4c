/*
 * The extraction engine calls onEntry once per entry, and it returns the entry to extract it or
 * null to skip it. onProgress is then called per chunk and onEntryDone after each entry. All of
 * them update the shared bytesDone and progress fields on the extractor. Exclusion matches exact
 * names, unlike ZipProgressListener, which lowercases them.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Progress listener for extracting into a directory. Skips excluded
 * entries, stops on cancellation and reports per-entry and overall
 * progress to the extractor's handler.
 */
final class ZipExtractProgressListener implements EntryCopyListener {
    final ZipExtractThread thread;
    final ArrayList excludedNames;
    final long totalSize;
    private long lastReportTime;
    private long lastUpdateTime;

    ZipExtractProgressListener(ZipExtractThread thread, ArrayList excludedNames, long totalSize) {
        this.thread = thread;
        this.excludedNames = excludedNames;
        this.totalSize = totalSize;
        this.lastReportTime = 0L;
        this.lastUpdateTime = 0L;
    }

    @Override
    public final ZipEntry onEntry(ZipEntry entry, int current, int total) {
        DirectoryExtractor extractor = this.thread.extractor;
        if (extractor.currentDirectory.cancelled) {
            return null;
        } else {
            // Exact, case-sensitive match against excludedNames.
            if (!this.excludedNames.contains(entry.getName())) {
                extractor.progressMessage = extractor.host.contextHelper.getString(R.string.progress_working) + "(" + current + "/" + total + ")";
                extractor.currentFileName = entry.getName();
                long now = System.currentTimeMillis();
                // Reports at most once per 100 ms; both timestamps are reset so the next bar
                // update also waits.
                if (now - this.lastReportTime > 100L) {
                    extractor.progressHandler.sendEmptyMessage(0);
                    this.lastReportTime = this.lastUpdateTime = System.currentTimeMillis();
                }

                return entry;
            } else {
                // Skipped entries still add their compressed size so the overall percentage can
                // reach 100.
                extractor.bytesDone += entry.getCompressedSize();
                return null;
            }
        }
    }

    @Override
    public final void onProgress(long current, long total) {
        DirectoryExtractor extractor = this.thread.extractor;
        // The percentage is computed in long before narrowing: 5000 of 20000 gives 25; overall
        // with bytesDone 30000, current 5000 and totalSize 70000 gives 50.
        extractor.progressValue = (int)(100L * current / total);
        extractor.overallProgress = (int)(100L * (extractor.bytesDone + current) / this.totalSize);
        long now = System.currentTimeMillis();
        if(now - this.lastUpdateTime > 100L) {
            // Code 1 updates only the bars, not the title or file name.
            extractor.progressHandler.sendEmptyMessage(1);
            this.lastUpdateTime = System.currentTimeMillis();
        }

    }

    @Override
    public final void onEntryDone(ZipEntry entry) {
        // Directories add nothing to bytesDone.
        if (!entry.isDirectory()) {
            this.thread.extractor.bytesDone += entry.getCompressedSize();
        }

    }

    @Override
    public final boolean isCancelled() {
        return this.thread.extractor.currentDirectory.cancelled;
    }
}
