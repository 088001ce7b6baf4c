/*
 * OK handler for saving a file back into an archive entry. It builds a ZipTask for the item's zip
 * entry, then either asks to switch the mode state first or runs the task directly.
 */
package unnamed;

import android.content.DialogInterface;

import java.io.File;

final class ZipSaveClickListener implements DialogInterface.OnClickListener {
    final private File file;
    final private ArscResult host;
    final private FileItem item;

    ZipSaveClickListener(ArscResult host, FileItem item, File file) {

        this.host = host;
        this.item = item;
        this.file = file;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
		ZipTask job = new ZipTask(host, item.zipEntry, file);
        ModeState provider = job.activity.getSelectedInfo();
        // Runs only when the state exists and is enabled with one-character mountPoint and device
        // values; the task then still runs in the else branch below.
        if (provider != null && provider.mountPoint.length() == 1 && provider.enabled && provider.device.length() == 1) {
            new PrepareThread().start();
        }

        // A disabled state triggers the mount prompt, and ZipReplaceListener handles both buttons;
        // a null state runs the task directly.
        if (provider != null && !provider.enabled) {
            ZipReplaceListener listener = new ZipReplaceListener(job, provider);
            job.activity.contextHelper.newDialogBuilder().setTitle(R.string.save_to_archive).setMessage(R.string.mount_rw_prompt).setNotCancelable().setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, listener).show();
        } else {
            job.run();
        }

    }
}
