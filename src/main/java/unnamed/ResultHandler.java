/*
 * Runs progress and completion messages for a FileVerifier on the handler's thread. A what of 0
 * puts the String in obj on the progress dialog, and a what of 1 closes the progress and reports
 * the mismatches; other what values are ignored.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
        final FileVerifier owner;

        ResultHandler(FileVerifier owner) {
            this.owner = owner;
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    owner.progressDialog.setMessage((String) msg.obj);
                    break;
                case 1:
                    // For a what of 1, obj must hold the listener to notify when the result has
                    // been seen.
                    DialogInterface.OnDismissListener listener = (DialogInterface.OnDismissListener) msg.obj;
                    owner.progressDialog.dismiss();
                    if (owner.mismatches.length() > 0) {
                        // The last character of the collected mismatch text is removed before it
                        // is shown.
                        owner.mismatches.deleteCharAt(owner.mismatches.length() - 1);
                        // The listener is attached to the mismatch dialog, so it fires only after
                        // that dialog closes. Without mismatches it fires at once with a null
                        // dialog after a completion toast.
                        owner.source.contextHelper.newDialogBuilder()
                                .setTitle(R.string.verify_mismatch_title)
                                .setMessage(owner.mismatches.toString())
                                .setPositiveButton(R.string.ok, null)
                                .show()
                                .setOnDismissListener(listener);

                    } else {
                        owner.source.contextHelper.showToast(R.string.completed);
                        listener.onDismiss(null);
                    }
                    break;
            }
        }
    }
