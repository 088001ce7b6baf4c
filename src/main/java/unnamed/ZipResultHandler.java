/*
 * Applies the extraction worker's messages to the progress panel on the handler's thread, with the
 * same codes as the compression handler: -2 error text, -1 cancelled, 0 text only, 1 bars only, 2
 * done, 3 text and bars. On completion it restores any temporary folder mode, updates both lists'
 * selections and refreshes the parent of the host's path.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

final class ZipResultHandler extends Handler {
    final DirectoryExtractor owner;

    ZipResultHandler(DirectoryExtractor owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message message) {
        switch(message.what) {
        case -2:
            this.owner.host.contextHelper.showMessage((String)message.obj);
            this.owner.currentDirectory.dialog.dismiss();
            return;
        case -1:
            if(this.owner.writablePath != null) {
                AppStartup.chmod(this.owner.writablePath, this.owner.originalPermission);
            }

            this.owner.currentDirectory.dialog.dismiss();
            this.owner.host.contextHelper.showToast(R.string.operation_cancelled);
            return;
        case 0:
            this.owner.currentDirectory.setTitle(this.owner.progressMessage);
            this.owner.currentDirectory.setMessage(this.owner.currentFileName);
            return;
        case 1:
            break;
        case 2:
            if(this.owner.writablePath != null) {
                AppStartup.chmod(this.owner.writablePath, this.owner.originalPermission);
            }

            this.owner.host.clearSelection();
            this.owner.source.updateSelection(true, null, false);
            // The refreshed path is the normalized parent of host.path.
            String parentPath = AppStartup.normalizePath((new File(this.owner.host.path)).getParent());
            this.owner.host.contextHelper.runTasks(new FileRecord[]{FileRecord.of(parentPath)});
            this.owner.currentDirectory.dialog.dismiss();
            return;
        case 3:
            this.owner.currentDirectory.setTitle(this.owner.progressMessage);
            this.owner.currentDirectory.setMessage(this.owner.currentFileName);
            break;
        default:
            return;
        }

        // Here the primary bar is the per-entry value and the secondary bar is the overall one,
        // the reverse of ExtractResultHandler.
        this.owner.currentDirectory.setProgress(this.owner.progressValue);
        this.owner.currentDirectory.setSecondaryProgress(this.owner.overallProgress);
    }
}
