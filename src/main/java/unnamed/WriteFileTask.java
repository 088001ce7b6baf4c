/*
 * Downloads one FTP file into controller.file in the background, behind a progress dialog. The
 * transfer reports through controller.progressListener, and a cancel or error deletes the local
 * file. Only a completed download reaches the callback in onPostExecute. onFinally closes the
 * dialog and releases the controller's active slot.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import lombok.SneakyThrows;

final class WriteFileTask extends AsyncTask {
    final WriteController controller;
    final FileCallback callback;

    WriteFileTask(WriteController controller, FileCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    /**
     * Set on the background thread and read in onPostExecute.
     */
    boolean success = false;

    @SneakyThrows
    @Override
    protected final void doInBackground() {
        controller.ftp.reconnectClient();
        try {
            FtpClient client = controller.ftp.ftpClient;
            String remotePath = controller.content.getPath();
            File outputFile = controller.file;
            TransferListener listener = controller.progressListener;
            OutputStream os;
            try {
                // false truncates any existing file instead of appending to it.
                os = new FileOutputStream(outputFile, false);
            } catch (IOException e) {
                throw new WrappedIOException(e);
            }
            try {
                client.write(remotePath, os, listener);
            } finally {
                // The stream is closed even if the transfer throws. Close errors are dropped, so
                // the transfer's own error is the one that propagates.
                try {
                    os.close();
                } catch (Throwable ignored) {
                }
            }
            // After a cancel, success stays false, so onPostExecute does not hand the file to the
            // callback.
            if (controller.progressDialog.cancelled) {
                controller.file.delete();
            } else {
                success = true;
            }
        } catch (Exception e) {
            // Any failure removes the partial file before the error goes on to onError.
            controller.file.delete();
            throw e;
        }
        // Message 2 is sent after both a completed and a cancelled transfer, but not after an
        // error.
        controller.handler.sendEmptyMessage(2);
    }

    @Override
    protected final void onPreExecute() {
        // Runs before the background work, which reads progressDialog.cancelled.
        controller.blockingTask.onStart();
        controller.progressDialog =
                new ProgressDialogHolder(controller.ftp.contextHelper, FileBrowser.getFileName(controller.ftp.path), null);
        controller.progressDialog.setCurrentFile(controller.content.name);
        controller.progressDialog.setSummary(SizeFormatter.format(controller.size));
        controller.progressDialog.setMessageId(R.string.progress_downloading);
        controller.progressDialog.setStatusCancelling();
        controller.progressDialog.dialog.show();
    }

    @Override
    protected final void onError(Exception e) {
        controller.ftp.contextHelper.reportError(e);
        ErrorLogger.log(e);
    }

    @Override
    protected final void onPostExecute() {
        if (success) {
            callback.onFile(controller.file);
        }
    }

    @Override
    protected final void onFinally() {
        controller.progressDialog.dismissDialog();
        controller.blockingTask.running = false;
        // Clearing the active controller holds the WriteController class lock.
        synchronized (WriteController.class) {
            WriteController.clearActive();
        }
    }
}
