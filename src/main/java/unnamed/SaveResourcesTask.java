/*
 * The whole table is serialised into memory before the output is opened, then copied to the stream
 * and flushed. modified is cleared only after a successful flush, and any throwable is rethrown
 * unchecked out of doInBackground. Depending on finishOnSuccess, success either closes the editor
 * or shows a toast.
 */
package unnamed;

import bin.mt.arsc.ArscEditor;

import java.io.OutputStream;

/**
 * Writes the resource table to the output uri as a background task. Progress is shown from
 * onPreExecute until onFinally.
 */
public final class SaveResourcesTask extends AsyncTask {
    final ArscEditor editor;
    final boolean finishOnSuccess;


    public SaveResourcesTask(ArscEditor editor, boolean finishOnSuccess) {
        this.editor = editor;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    protected final void doInBackground() {
        try {
            OutputStream out = null;
            try {
                BinaryOutput writer = new BinaryOutput();
                editor.arsc.reset();
                // Serialising before openOutput means a failure here leaves the destination
                // unopened and untouched.
                editor.arsc.writeTo(writer);
                FileStreams.prepare(ArscEditor.getOutputUri(editor));
                out = UriResolver.openOutput(ArscEditor.getOutputUri(editor));
                writer.writeTo(out);
                out.flush();
                // Reached only after the write and flush succeed, so a failed save keeps the
                // unsaved state.
                editor.modified = false;
            } finally {
                // Runs on success and failure alike; out is still null if the failure came before
                // the stream was opened.
                StreamCloser.close(out);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    protected final void onPreExecute() {
        showProgress(editor, R.string.saving);
    }

    @Override
    protected final void onError(Exception ex) {
        ErrorLogger.log(ex);
        editor.showError(ex, false);
    }

    @Override
    protected final void onPostExecute() {
        // true closes the editor after a successful save; false keeps it open and confirms with a
        // toast.
        if (finishOnSuccess) {
            editor.finish();
        } else {
            editor.showToast(R.string.saved);
        }
    }

    @Override
    protected final void onFinally() {
        dismissProgress();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original throwable propagates unchanged and the
        // method never returns.
        throw (T) thrown;
    }
}
