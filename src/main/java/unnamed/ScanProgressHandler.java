/*
 * Applies scan progress to the owner's dialog on the looper of the thread that created the
 * handler, since it uses Handler's no-argument constructor. Message 0 shows the text in obj, and
 * message 1 ends the scan.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ScanProgressHandler extends Handler {
    final ScanProgressHelper owner;

    @Override
    public final void handleMessage(Message message) {
        String v;
        switch (message.what) {
            case 0:
                v = (String)message.obj;
                owner.progressDialog.setMessage(v);
                break;
            case 1:
                StringBuilder stuff = new StringBuilder();
                stuff.append(owner.messageBuffer.length());
                stuff.append(" ");
                stuff.append(owner.messageBuffer.toString());
                // When messageBuffer has text, its last character is dropped, the rest is shown
                // under the done title, and the dialog becomes cancelable. An empty buffer just
                // closes the dialog. Either way the target path is refreshed and the target
                // panel's selection is updated.
                if (owner.messageBuffer.length() > 0) {
                    owner.messageBuffer.deleteCharAt(owner.messageBuffer.length() - 1);
                    owner.progressDialog.setMessage(owner.messageBuffer.toString());
                    owner.progressDialog.setTitle(R.string.scan_done_title);
                    owner.progressDialog.setCancelable(true);
                } else {
                    owner.progressDialog.dismiss();
                }
                owner.sourcePanel.contextHelper.runTasks(new FileRecord[] { FileRecord.of(owner.targetPanel.currentPath) });
                owner.targetPanel.updateSelection(false, null, false);
                break;
        }
    }

    ScanProgressHandler(ScanProgressHelper owner) {
        super();
        this.owner = owner;
    }
}
