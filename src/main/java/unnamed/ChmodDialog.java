/*
 * A PermissionsDialog whose Yes runs FileVerifier.runOperation for parent. When a selected
 * ModeState exists and is disabled, it first asks to switch it on through ConfirmOkListener, and
 * cancel or No end in the same dismiss listener.
 */
package unnamed;

import android.content.DialogInterface;

final class ChmodDialog extends PermissionsDialog {
    final FileVerifier parent;
    final DialogInterface.OnDismissListener listener;
    final ContextHelper host;

    /**
     * host is handed to the base class, which builds the check-box dialog from it. dialogHost is
     * kept for the confirmation dialog and its error toast.
     */
    ChmodDialog(FileVerifier parent, ContextHelper host, boolean showSpecial, DialogInterface.OnDismissListener listener, ContextHelper dialogHost) {
        super(host, showSpecial);
        this.parent = parent;
        this.listener = listener;
        this.host = dialogHost;
    }

    @Override
    public final void onConfirm() {
        ModeState state = parent.source.getSelectedInfo();
        // A missing selection or an already enabled state skips the question. Otherwise one
        // ConfirmOkListener serves as the handler for both Yes and No.
        if (state == null || state.enabled) {
            runOperation();
        } else {
            DialogInterface.OnClickListener ok = new ConfirmOkListener(this, state, host, listener);
            host.newDialogBuilder()
                .setTitle(R.string.confirm)
                .setMessage(R.string.info_what_p)
                .setPositiveButton(R.string.yes, ok)
                .setNegativeButton(R.string.no, ok)
                .create()
                .show();
        }
    }

    @Override
    public final void onCancelled() {
        // Cancel and No both report dismissal with a null dialog argument.
        listener.onDismiss(null);
    }

    final void runOperation() {
        FileVerifier.runOperation(parent, listener);
    }
}
