/*
 * On confirmation, tries to set the given mode to the opposite of its enabled flag. On success it
 * shows the owner's dialog again; otherwise it shows a mount-failed toast.
 */
package unnamed;

import android.content.DialogInterface;

public final class ToggleConfirmListener implements DialogInterface.OnClickListener {
    private final FileBrowser owner;
    private final ModeState option;

    public ToggleConfirmListener(FileBrowser owner, ModeState option) {
        this.owner = owner;
        this.option = option;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (ModeStateUtil.apply(option, !option.enabled)) {
            owner.showDialog();
        } else {
            owner.context.contextHelper.showToast(R.string.mount_failed);
        }
    }
}
