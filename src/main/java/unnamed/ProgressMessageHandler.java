/*
 * Turns messages from the import work into dialog and editor updates on the handler's thread. what
 * 0 updates the progress text, 1 reports failure and 2 reports completion; other values are
 * ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ProgressMessageHandler extends Handler {
    final ImportDialog owner;
    final ProgressDialogHelper callback;

    ProgressMessageHandler(ImportDialog owner, ProgressDialogHelper callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void handleMessage(final Message msg) {
        if (msg.what == 0) {
            // arg1, arg2 and obj fill the dictionary_progress format; updates are dropped once the
            // import is cancelled.
            if (!owner.cancelled)
                callback.setMessageText(owner.editor.getString(R.string.dictionary_progress, msg.arg1, msg.arg2, msg.obj));
        } else if (msg.what == 1) {
            // The progress is dismissed on failure even after a cancel; only the error message is
            // suppressed then, while the list is always refreshed.
            callback.dismissQuietly();
            if (!owner.cancelled)
                owner.editor.showMessage(R.string.save_failed, (String) msg.obj, false);
            owner.editor.adapter.notifyDataSetChanged();
        } else if (msg.what == 2) {
            callback.dismissQuietly();
            // On completion the refresh and toast happen whether or not the import was cancelled.
            owner.editor.adapter.notifyDataSetChanged();
            owner.editor.showToast(R.string.dictionary_import_done);
        }
    }
}
