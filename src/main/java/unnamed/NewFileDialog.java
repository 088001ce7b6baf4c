/*
 * Asks for a new dictionary name. An empty name just closes the prompt, and an existing name shows
 * a toast. Otherwise it creates the file, reruns the repository payload to rebuild the list, then
 * refreshes the chooser, or closes it if no file is visible yet.
 */
package unnamed;

import bin.mt.mpro.BaseActivity;

import java.io.File;
import java.io.IOException;

final class NewFileDialog extends SingleInputDialog {

    final FileDialogBase outer;

    NewFileDialog(FileDialogBase outer, BaseActivity activity) {
        super(activity);
        this.outer = outer;
    }

    @Override
    protected final void onConfirm() {
        String newName = getText();
        if (newName.length() == 0) {
            dialog.dismiss();
            return;
        }
        File file = FileRepository.fileFor(newName);
        if (file.exists()) {
            outer.activity.showToast(R.string.name_exists);
        } else {
            try {
                if (file.createNewFile()) {
                    FileRepository.runPayload();
                    // If the rebuilt list still shows no file, the parent chooser is closed rather
                    // than refreshed.
                    if (FileRepository.count() > 0) {
                        outer.adapter.notifyDataSetChanged();
                    } else {
                        outer.dialog.dismiss();
                    }
                    dialog.dismiss();
                } else {
                    // A false result from createNewFile is reported through the same toast as
                    // other IO errors.
                    throw new IOException("Can not create file: " + file.getPath());
                }
            } catch (IOException e) {
                outer.activity.showToast(e.getMessage());
            }
        }
    }
}
