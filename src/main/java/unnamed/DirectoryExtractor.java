/*
 * Holds the shared state of one extraction into a directory. The worker thread and its progress
 * listeners write the message, the file name, the two progress values and the byte count here, and
 * ZipResultHandler reads them on the handler's thread to update the dual progress panel.
 * prepareOutput checks whether the source's parent folder is writable. If the folder is not
 * writable, it first opens the folder up with a temporary chmod and records the old mode so the
 * handler can put it back later.
 */
package unnamed;

import android.os.Handler;

import java.io.File;

public final class DirectoryExtractor {
    public final ArscResult host;
    public final ArscResult source;
    DualProgressPanel currentDirectory;
    String progressMessage;
    String currentFileName;
    int progressValue;
    int overallProgress;
    String writablePath = null;
    String originalPermission = null;
    /**
     * Built in the field initializer, so the handler is bound to this extractor from construction
     * on.
     */
    public final Handler progressHandler = new ZipResultHandler(this);
    /**
     * Running total of the compressed sizes of entries already finished or skipped; the listeners
     * add the current entry's progress to it to get the overall percentage.
     */
    long bytesDone = 0L;

    public DirectoryExtractor(ArscResult host, ArscResult source) {
		this.host = host;
		this.source = source;
	}

    // Shows the progress panel and runs the extraction on a worker thread
    static void startExtraction(DirectoryExtractor extractor, int option) {
        // The panel is created before the thread starts because the listeners poll
        // currentDirectory.cancelled from the worker.
        extractor.currentDirectory = new DualProgressPanel(extractor.host.contextHelper).setDefaultTitle().setMessage("..").show();
        new ZipExtractThread(extractor, option).start();
    }

    public final void prepareOutput() {
        File parentDir = new File(this.source.path);
        parentDir = parentDir.getParentFile();
        if(FileStreams.canWrite(parentDir)) {
            new ParentNavigator(this, this.source.contextHelper, this.source.path).navigate();
        } else {
            // Temporarily open up the folder permissions, restored once the work is done
            this.originalPermission = AppStartup.getMode(parentDir.getPath());
            // The mode is converted and used only when the mode string has exactly nine
            // characters; any other length skips the chmod and goes straight to the no-permission
            // message.
            if(this.originalPermission.length() == 9) {
                this.originalPermission = AppStartup.convertMode(this.originalPermission, false);
                AppStartup.chmod(parentDir.getPath(), "777");
                if(parentDir.canWrite()) {
                    // A non-null writablePath tells ZipResultHandler to restore originalPermission
                    // on cancel or completion.
                    this.writablePath = parentDir.getPath();
                    FolderOverwriteListener listener = new FolderOverwriteListener( this);
                    this.host.contextHelper.newDialogBuilder().setTitle(R.string.menu_add_to_archive).setMessage(this.host.getString(R.string.menu_add_to_archive)).setPositiveButton(R.string.ok, listener).setNegativeButton(R.string.cancel, listener).show();
                    return;
                }

                // Even mode 777 did not make the folder writable, so the recorded mode is put back
                // before reporting failure.
                AppStartup.chmod(parentDir.getPath(), this.originalPermission);
            }

            this.host.contextHelper.showMessage(this.host.contextHelper.formatString(R.string.no_write_permission, new Object[]{this.host.path}));
        }

    }
}
