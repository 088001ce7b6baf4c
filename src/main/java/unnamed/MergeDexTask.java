/*
 * Merges the dex files of a MergeSession's entries into one dex file in the background.
 * onPreExecute shows a progress dialog; doInBackground parses each file, merges its items into one
 * DexSection, and writes the result to outputFile. onError deletes the partial output and reports
 * the error. onPostExecute queues the new name in the panel and refreshes it, and onFinally
 * dismisses the dialog.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.OutputStream;

final class MergeDexTask extends AsyncTask {
    ProgressHolder progress;
    final MergeSession outer;
    final File outputFile;

    MergeDexTask(MergeSession owner, File output) {
        super();
        outer = owner;
        outputFile = output;
    }

    @Override
    protected final void doInBackground() throws Exception {
        BufferedInputStream in;
        int step;
        int total;
        DexSection merged;
        DexFileParser parsed;
        OutputStream out;
        DexOutput dexOut;
        merged = DexSectionFactory.create();
        for (CopyItem mergeItem : outer.entries){
            progress.setProgress(0);
            progress.activity.runOnUiThread(new MessageUpdater(progress, mergeItem.name));

            in = null;
            try {
                in = new BufferedInputStream(FileStreams.open(new File(mergeItem.path())));
                parsed = DexFileParser.parse(DexHeaderKind.of(20), in);
                total = parsed.sectionCount;
                step = 0;
                for (DexItem currentItem : parsed.items()) {
                    // step rises by 100 per item, so step / total is a percentage: with 4 sections
                    // the items show 0, 25, 50 and 75. Integer division rounds down.
                    progress.setProgress(step / total);
                    merged.merge(currentItem);
                    step += 100;
                    // The limits are checked after each merged item, so the task stops as soon as
                    // any reference table grows past 65536 entries.
                    if (merged.methodRefs.size() > 65536)
                        throw new Exception(outer.panel.contextHelper.getString(R.string.merge_too_many_methods));
                    if (merged.fieldRefs.size() > 65536)
                        throw new Exception(outer.panel.contextHelper.getString(R.string.merge_too_many_fields));
                    if (merged.typeRefs.size() > 65536)
                        throw new Exception("Merge failed, too many type references in Dex, you can try to merge fewer dex files.");
                }
            } finally {
                // The input stream is handed to the closer whether parsing succeeds or throws.
                StreamCloser.close((Closeable) in);
            }
        }
        progress.showMessageOnUi(R.string.signing);
        dexOut = new DexOutput();
        merged.writeTo(dexOut);
        out = null;
        try {
            out = FileStreams.openOutput(outputFile);
            // Only the first dexOut.length bytes of the buffer are written.
            out.write(dexOut.data, 0, dexOut.length);
            out.flush();
        } finally {
            StreamCloser.close(out);
        }
    }

    @Override
    protected final void onPreExecute() {
        progress = new ProgressHolder(outer.panel.contextHelper.main).setTitle(R.string.processing_title)
                .setMessageRes(R.string.merging_dex).show();
    }

    @Override
    protected final void onError(Exception error) {
        // A partly written output file is removed before the error is reported.
        if(FileStreams.exists(outputFile))
            FileStreams.delete(outputFile);
        outer.panel.contextHelper.reportError(error);
    }

    @Override
    protected final void onPostExecute() {
        // The new file's name is added to pendingNames before the panel's selection is updated.
        outer.panel.pendingNames.add(outputFile.getName());
        outer.panel.updateSelection(true, null, false);
        outer.panel.contextHelper.runTasks(FileRecord.of(outer.panel));
    }

    @Override
    protected final void onFinally() {
        progress.dialog.dismiss();
    }

}
