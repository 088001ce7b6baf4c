package unnamed;

import android.content.DialogInterface;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    private final DeleteHelper owner;
    private final ModeState item;

    public DeleteConfirmListener(DeleteHelper owner, ModeState item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        DeleteHelper helper = owner;
        ModeState state = item;
        // The delete confirmation appears only after the mode switch succeeds. A failure shows a
        // message and deletes nothing.
        if (!ModeStateUtil.apply(state, !state.enabled)) {
            helper.fragment.contextHelper.showToast(R.string.mount_failed);
        } else {
            helper.fragment.updateTitle();
            helper.showConfirm();
        }
    }
}
