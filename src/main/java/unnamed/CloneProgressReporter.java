/*
 * Forwards cloneApk's progress to the owning task's handler: onProgress posts what 1 with a 0–100
 * percentage, and onFinish posts what 4 with a per-entry message when given an entry name. Once
 * the next entry reports a null name, it posts what 0 with the processing title.
 */
package unnamed;

import bin.mt.mpro.App;

final class CloneProgressReporter implements ProgressListener {
    final CloneTask owner;
    /**
     * Starts true, so a null name posts nothing until a named entry has cleared it.
     */
    boolean finished = true;

    CloneProgressReporter(CloneTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgress(int processedArchiveSize, int totalArchiveSize) {
        this.owner.handler.sendMessage(owner.handler.obtainMessage(1, (int) (((long) (processedArchiveSize * 100)) / ((long) totalArchiveSize)), 0));
    }

    @Override
    public final void onFinish(String errorStatus) {
        if (errorStatus == null) {
            if (!this.finished) {
                this.finished = true;
                this.owner.handler.sendMessage(this.owner.handler.obtainMessage(0, R.string.processing_title, 0));
            }
        } else {
            this.finished = false;
            this.owner.handler.sendMessage(this.owner.handler.obtainMessage(4, App.instance.getString(R.string.clone_error_entry, new Object[]{errorStatus})));
        }
    }
}
