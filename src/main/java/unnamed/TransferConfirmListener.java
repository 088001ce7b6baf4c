package unnamed;

import android.content.DialogInterface;

public final class TransferConfirmListener implements DialogInterface.OnClickListener {
    private final FileTransferTask owner;

    public TransferConfirmListener(FileTransferTask owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FileTransferTask transfer = owner;
        // Each mode that exists and is disabled must be switched successfully before the move
        // confirmation appears. Any failed switch shows a message instead. The title is
        // refreshed once the source side is ready.
        if (transfer.sourceMode == null || transfer.sourceMode.enabled || ModeStateUtil.apply(transfer.sourceMode, !transfer.sourceMode.enabled)) {
            if (transfer.targetMode == null || transfer.targetMode.enabled || ModeStateUtil.apply(transfer.targetMode, !transfer.targetMode.enabled)) {
                transfer.sourcePanel.updateTitle();
                transfer.showConfirm();
            } else {
                transfer.sourcePanel.updateTitle();
                transfer.sourcePanel.contextHelper.showToast(R.string.mount_failed);
            }
        } else {
            transfer.sourcePanel.contextHelper.showToast(R.string.mount_failed);
        }
    }
}
