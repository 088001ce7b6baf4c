package unnamed;

import android.content.DialogInterface;

/**
 * Listens to both yes and no of the confirm dialog from ChmodDialog.onConfirm.
 */
final class ConfirmOkListener implements DialogInterface.OnClickListener {
    private final ChmodDialog owner;
    private final ModeState state;
    private final ContextHelper host;
    private final DialogInterface.OnDismissListener dismissListener;

    ConfirmOkListener(ChmodDialog owner, ModeState state, ContextHelper host, DialogInterface.OnDismissListener listener) {
        this.owner = owner;
        this.state = state;
        this.host = host;
        this.dismissListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogInterface.OnDismissListener listener = this.dismissListener;
        // Yes toggles the setting, and the operation runs only if that succeeds. It returns early
        // because runOperation is handed the listener. A failed toggle shows the message, then
        // falls through and dismisses like no.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (ModeStateUtil.apply(state, !state.enabled)) {
                owner.parent.source.updateFreeSpace();
                owner.parent.source.updateTitle();
                owner.runOperation();
                return;
            } else {
                host.showToast(R.string.error_password);
            }
        }
        listener.onDismiss(null);
    }
}
