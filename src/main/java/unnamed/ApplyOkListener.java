/*
 * Handles both buttons of the confirmation shown for a SpinnerDialog. Yes tries to flip
 * ModeState.enabled; on success it updates the title through owner.scanner.host and starts the
 * owner's operation, while No or a failed flip ends in the dismiss listener.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * Same flow as ConfirmOkListener, for the owner dialog (SpinnerDialog), refreshing only the title.
 */
final class ApplyOkListener implements DialogInterface.OnClickListener {
    private final SpinnerDialog owner;
    private final ModeState state;
    private final ContextHelper host;
    private final DialogInterface.OnDismissListener dismissListener;

    ApplyOkListener(SpinnerDialog owner, ModeState state, ContextHelper host, DialogInterface.OnDismissListener listener) {
        this.owner = owner;
        this.state = state;
        this.host = host;
        this.dismissListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DialogInterface.OnDismissListener listener = this.dismissListener;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // ModeStateUtil.apply reports whether the flip took effect. On false an error toast
            // appears and control falls through to onDismiss(null), the same exit that No takes.
            if (ModeStateUtil.apply(state, !state.enabled)) {
                owner.scanner.host.updateTitle();
                owner.runOperation();
                return;
            } else {
                host.showToast(R.string.error_password);
            }
        }
        listener.onDismiss(null);
    }
}
