/*
 * Receives the result of a background load: it closes the progress dialog, then either shows an
 * error toast or passes the loaded archive page to the DualPaneManager.
 */
package unnamed;

import bin.mt.mpro.R;

import android.os.Handler;
import android.os.Message;

final class LoadHandler extends Handler {
    final ProgressDialogHelper host;
    final ActivityContext session;
    final DualPaneManager listener;

    LoadHandler(ProgressDialogHelper host, ActivityContext session, DualPaneManager listener) {
        this.host = host;
        this.session = session;
        this.listener = listener;
    }

    @Override
    public final void handleMessage(Message message) {
        // Closed first on every path, error or not.
        this.host.dismissQuietly();
        // -1 marks a failed load with no page to pass on.
        if (message.what == -1) {
            this.session.contextHelper.showToast(R.string.error);
            return;
        }
        ArchiveFolderPage reader = (ArchiveFolderPage) message.obj;
        // A page whose reader failed is treated like an error.
        if (reader.reader.failed) {
            this.session.contextHelper.showToast(R.string.error);
        } else {
            this.listener.onLoaded(reader);
        }
    }
}
