/*
 * Forwards a running search's events to the progress dialog held by DexSearchListener and reports
 * that listener's finished flag as cancellation. On finish it hides the dialog and passes the
 * result to the editor.
 */
package unnamed;

final class SearchProgressListener implements SearchCallback {
    final DexSearchListener host;

    SearchProgressListener(DexSearchListener host) {
        this.host = host;
    }

    @Override
    public final boolean isCancelled() {
        return host.finished;
    }

    @Override
    public final void onStart() {
        host.progress.showMessageOnUi(R.string.search_running);
    }

    @Override
    public final void onProgress(int progress) {
        host.progress.setProgress(progress);
    }

    @Override
    public final void onFileProgress(int i, int size, String path) {
        ProgressHolder ph = host.progress;
        // For example "classes.dex (2/5)". The text is posted to the activity's UI thread through
        // MessageUpdater.
        String msg = String.format("%s (%d/%d)", path, i, size);
        ph.activity.runOnUiThread(new MessageUpdater(ph, msg));
        host.progress.setProgress(0);
        host.progress.showMessageOnUi(R.string.search_done);
    }

    @Override
    public final void onFinish(FolderEntry result) {
        host.progress.hide();
        host.editor.showResult(result);
    }
}
