/*
 * Applies the compression worker's messages to the progress panel on the handler's thread. -2
 * shows the error text from message.obj and closes the panel. -1 (cancelled) and 2 (done) restore
 * any temporarily changed folder mode; 2 also refreshes the current folder and clears the
 * selection. 0 updates only the title and file name, 1 only the bars, and 3 does both.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ExtractResultHandler extends Handler {
    final ZipArchiveTask owner;

    ExtractResultHandler(ZipArchiveTask owner) {
        this.owner =  owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
        // The error case does not restore the folder mode; ZipCompressThread does that itself
        // before sending -2.
        case -2:
            this.owner.host.contextHelper.showMessage((String)message.obj);
            this.owner.archiveEntry.dialog.dismiss();
            return;
        case -1:
            if(this.owner.writablePath != null) {
                AppStartup.chmod(this.owner.writablePath, this.owner.originalPermission);
            }

            this.owner.archiveEntry.dialog.dismiss();
            this.owner.host.contextHelper.showToast(R.string.operation_cancelled);
            return;
        case 0:
            this.owner.archiveEntry.setTitle(this.owner.progressMessage);
            this.owner.archiveEntry.setMessage(this.owner.currentFileName);
            return;
        case 1:
            break;
        case 2:
            if(this.owner.writablePath != null) {
                AppStartup.chmod(this.owner.writablePath, this.owner.originalPermission);
            }

            this.owner.host.contextHelper.runTasks(new FileRecord[]{FileRecord.of(this.owner.host.currentPath)});
            this.owner.host.updateSelection(false, null, false);
            this.owner.archiveEntry.dialog.dismiss();
            return;
        case 3:
            this.owner.archiveEntry.setTitle(this.owner.progressMessage);
            this.owner.archiveEntry.setMessage(this.owner.currentFileName);
            break;
        default:
            return;
        }

        // The primary bar shows overallProgress and the secondary bar shows entryProgress.
        this.owner.archiveEntry.setProgress(this.owner.overallProgress);
        this.owner.archiveEntry.setSecondaryProgress(this.owner.entryProgress);
    }
}
