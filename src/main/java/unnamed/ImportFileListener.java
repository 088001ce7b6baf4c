/*
 * Reads a picked file into memory and opens an UploadFormDialog over it, asking for package name
 * and the sys and priv inputs. A null read shows a toast, and an IOException shows the error;
 * neither case opens a dialog.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

final class ImportFileListener implements FileCallback {
    private final ContextHelper host;

    ImportFileListener(ContextHelper host) {
        this.host = host;
    }

    @Override
    public final void onFile(File f) {
        UploadParams params = new UploadParams(host, host.main, f);

        byte[] data;
        try {
            // A null result is treated as a read failure separate from an exception.
            data = StreamCloser.read(params.file, 10240);
            if (data == null) {
                params.activity.showToast(R.string.keystore_read_failed);
                return;
            }
        } catch (IOException e) {
            params.activity.showError(e, false);
            return;
        }
        MultiInputDialog dialog = new UploadFormDialog(params, params.activity, data).setTitle(R.string.upload)
            .addInputs(R.string.package_name, R.string.sys, R.string.priv)
            .show();
        // An empty message with what 0 is posted to the dialog's handler 200 ms after show().
        dialog.handler.sendEmptyMessageDelayed(0, 200L);
        // The dialog is stored back into params.task.
        params.task = dialog;
    }
}
