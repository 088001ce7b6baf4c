/*
 * Searches the entries of an archive and collects the matches into owner.zipReader.entries.
 * onSearch clears the earlier results and can parse resources.arsc so that each entry is matched
 * through an XmlSerializer. Otherwise it matches raw streams by type, and it posts percentage
 * progress to the main handler. onSearchCancelled shows a toast when nothing was found, and
 * otherwise passes the results to SearchRunner.
 */
package unnamed;

import bin.mt.mpro.R;

import bin.mt.mpro.Main;

import java.io.IOException;
import java.io.InputStream;

final class ZipSearchDialog extends ZipSearchDialogBase {
    final ArscResult owner;

    ZipSearchDialog(ArscResult arscResult, ContextHelper contextHelper) {
        super(contextHelper);
        this.owner = arscResult;
    }

    @Override
    protected final void onSearchCancelled() {
        if (owner.zipReader.entries.size() == 0) {
            owner.contextHelper.showToast(R.string.search_page_no_data);
        } else {
            SearchRunner.start(owner.contextHelper, owner.zipReader, owner);
        }
    }

    @Override
    protected final void onSearch(String query, int type, boolean isArsc) {
        // The results and the browsing position are reset before scanning, so a search never adds
        // to the results of an earlier one.
        owner.zipReader.entries.clear();
        owner.zipReader.index = 0;
        owner.zipReader.currentDir = "/";

        ResourceTable arscTable = null;
        if (isArsc) {
            try {
                ZipEntry arscEntry = owner.fileSource.getEntryMap().get("resources.arsc");
                if (arscEntry != null) {
                    arscTable = ResourceTable.read(owner.fileSource.reader.getInputStream(arscEntry));
                }
            } catch (Exception e) {
                // If the table cannot be read, the error is logged and the search goes on with a
                // null table in the serializer.
                ErrorLogger.log(e);
            }
        }

        XmlSerializer serializer = new XmlSerializer(arscTable);
        int totalEntries = owner.fileSource.entries.length;
        int processed = 0;

        for (ZipEntry entry : owner.fileSource.entries) {
            // Matches found before a cancellation stay in the results.
            if (searchTask.cancelled) break;
            // The step counts before the directory check, so directories still move the progress.
            // With 4 entries, after the second one processed is 200 and progress is 50. With no
            // entries the loop never runs, so it never divides by zero.
            processed += 100;
            if (entry.isDirectory()) continue;

            // Progress in percent
            int progress = processed / totalEntries;
            // A progress update is posted only when the percentage changes.
            if (searchTask.progressBar.getProgress() != progress) {
                Main.mainHandler.post(new ProgressRunnable(this, progress));
            }

            try {
                boolean matched;
                if (isArsc) {
                    InputStream stream = owner.fileSource.reader.getInputStream(entry);
                    matched = EntryMatcher.matches(stream, query, serializer);
                } else {
                    matched = EntryMatcher.matches(owner.fileSource.reader.getInputStream(entry), query, type);
                }

                if (matched) {
                    owner.zipReader.entries.add(entry);
                }
            } catch (IOException e) {
                // A read failure on one entry is logged and skipped, and the scan goes on.
                ErrorLogger.log(e);
            }
        }
    }
}
