package unnamed;

import android.content.DialogInterface;

/**
 * Toggles the mode state on confirmation and starts the archive;
 * shows a message instead if the state could not be applied.
 */
public final class ArchiveClickListener implements DialogInterface.OnClickListener {
    private final ZipArchiveTask owner;
    private final ModeState dialog;

    public ArchiveClickListener(ZipArchiveTask owner, ModeState dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The confirmation flips the current state.
        boolean enable = !dialog.enabled;
        if(!ModeStateUtil.apply(dialog, enable)) {
            owner.host.contextHelper.showToast(R.string.mount_failed);
        } else {
            // Retries the whole archive flow once the state is applied.
            owner.startArchive();
        }

    }
}
