/*
 * Delivers a load result on the handler's thread and always dismisses the progress dialog first. A
 * what of -1 means failure and shows a toast; any other value passes msg.obj, cast to ArscResult,
 * to DualPaneManager.onLoaded.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class LoadResultHandler extends Handler {
        final ProgressDialogHelper progress;
        final ActivityContext context;
        final DualPaneManager listener;

        LoadResultHandler(ProgressDialogHelper progress, ActivityContext context, DualPaneManager listener) {
            this.progress = progress;
            this.context = context;
            this.listener = listener;
        }

        @Override
        public final void handleMessage(Message msg) {
            this.progress.dismissQuietly();
            if (msg.what == -1) {
                this.context.contextHelper.showToast(R.string.open_archive_failed);
            } else {
                this.listener.onLoaded((ArscResult) msg.obj);
            }
        }
    }
