package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;

@SuppressLint("HandlerLeak")
public final class ScanProgressHelper {
    public final FileListFragment sourcePanel;
    public final FileListFragment targetPanel;
    AlertDialogHolder progressDialog;
    final StringBuffer messageBuffer = new StringBuffer();

    public final Handler handler = new ScanProgressHandler(this);

    public ScanProgressHelper(FileListFragment source, FileListFragment target) {
        sourcePanel = source;
        targetPanel = target;
    }

    /**
     * The dialog cannot be cancelled while scanning. ScanProgressHandler makes it cancelable only
     * when collected messages remain to be read.
     */
    final void startScan() {
        progressDialog = sourcePanel.contextHelper.newDialogBuilder().setTitle(R.string.scan_title).
                setMessage(R.string.please_wait).setNotCancelable().create();
        progressDialog.show();
        new ScanTask(this).start();
    }
}
