/*
 * Holds the state that the delete flow shares: the fragment, the progress dialog and the handler.
 * showConfirm shows a dialog whose OK button runs DeleteStartListener, which fills progressDialog
 * and starts the deleting thread.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;

@SuppressLint("HandlerLeak")
public final class DeleteHelper {
    public final FileListFragment fragment;
    AlertDialogHolder progressDialog;

    public final Handler handler = new DeleteHandler(this);

    public DeleteHelper(FileListFragment fragment) {
        this.fragment = fragment;
    }

    public final void showConfirm() {
        fragment.contextHelper.newDialogBuilder().setTitle(R.string.menu_delete).
                setMessage(fragment.getString(R.string.menu_delete)).
                setPositiveButton(R.string.ok, new DeleteStartListener(this)).
                setNegativeButton(R.string.cancel, null).show();
    }
}
