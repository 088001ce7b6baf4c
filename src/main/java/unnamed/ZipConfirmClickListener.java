/*
 * Name dialog used when the target folder was made writable through a temporary chmod. Cancel
 * restores the folder's mode. The positive button rejects an existing name with a toast and keeps
 * the dialog open; otherwise it closes the dialog and starts compression, using the spinner
 * position as the compression option.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.View;

final class ZipConfirmClickListener extends NameInputDialog {
    final ZipArchiveTask owner;

    ZipConfirmClickListener(ZipArchiveTask owner, ContextHelper contextHelper, String name) {
        super(contextHelper, name, false, R.string.menu_compress);
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Cancelled: restore the original folder permissions
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            // Only Cancel restores the mode here; after confirming, the handler or worker restores
            // it when compression ends.
            AppStartup.chmod(this.owner.writablePath, this.owner.originalPermission);
        }

    }

    @Override
    public final void onClick(View view) {
        if(FileStreams.exists(this.owner.host.rootPath + this.getInputText())) {
            this.owner.host.contextHelper.showToast(R.string.file_already_exists);
        } else {
            this.dialog.dismiss();
            ZipArchiveTask.startCompression(this.owner, this.owner.host.rootPath + this.getInputText(), this.nameSpinner.getSelectedItemPosition());
        }

    }
}
