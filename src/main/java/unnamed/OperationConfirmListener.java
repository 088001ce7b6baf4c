package unnamed;

import android.content.DialogInterface;

final class OperationConfirmListener implements DialogInterface.OnClickListener {
    private final FolderNameDialogListener owner;
    private final ModeState item;
    private final int index;

    OperationConfirmListener(FolderNameDialogListener owner, ModeState item, int index) {
        this.owner = owner;
        this.item = item;
        this.index = index;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FolderNameDialogListener h = owner;
        ModeState m = item;
        int i = index;
        // ModeStateUtil is asked to switch the mode to the opposite of its enabled state. If that
        // fails, only a message appears and no folder is created.
        if (!ModeStateUtil.apply(m, !m.enabled)) {
            h.host.contextHelper.showToast(R.string.mount_failed);
        } else {
            h.host.updateTitle();
            h.createFolder(i);
        }
    }
}
