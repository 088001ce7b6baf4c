/*
 * On confirmation, shows a non-cancelable progress dialog and stores it in the owner's
 * progressDialog. Only then does it start DeleteFilesRunnable on a new thread, so the field is set
 * before the worker runs.
 */
package unnamed;

import android.content.DialogInterface;

final class DeleteStartListener implements DialogInterface.OnClickListener {
    private final DeleteHelper owner;

    DeleteStartListener(DeleteHelper owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.progressDialog = owner.fragment.contextHelper.newDialogBuilder().setNotCancelable().
                setTitle(R.string.deleting).
                setMessage(R.string.deleting).show();
        new Thread(new DeleteFilesRunnable(owner)).start();
    }
}
