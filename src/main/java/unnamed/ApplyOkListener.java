package unnamed;

import android.content.DialogInterface;

/**
 * Same flow as ConfirmOkListener, for ApplyOperation, refreshing only the title.
 */
final class ApplyOkListener implements DialogInterface.OnClickListener {
    private final ApplyOperation owner;
    private final Setting state;
    private final ContextHelper host;
    private final DialogInterface.OnDismissListener dismissListener;

    ApplyOkListener(ApplyOperation owner, Setting state, ContextHelper host, DialogInterface.OnDismissListener listener) {
        this.owner = owner;
        this.state = state;
        this.host = host;
        this.dismissListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ApplyOperation owner = this.owner;
        Setting state = this.state;
        ContextHelper host = this.host;
        DialogInterface.OnDismissListener listener = this.dismissListener;
        // The operation runs only after a successful toggle. Otherwise, and for no, the listener
        // gets onDismiss(null).
        if (which == DialogInterface.BUTTON_POSITIVE) {
            if (SettingUpdater.update(state, !state.enabled)) {
                owner.task.source.updateTitle();
                owner.runOperation();
                return;
            } else {
                host.setPage(R.string.error_password);
            }
        }
        listener.onDismiss(null);
    }
}
