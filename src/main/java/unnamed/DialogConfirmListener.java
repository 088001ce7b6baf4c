package unnamed;

import android.content.DialogInterface;

public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    private final ScanProgressHelper owner;
    private final ModeState item;
    private final ContextHelper helper;

    public DialogConfirmListener(ScanProgressHelper owner, ModeState item, ContextHelper helper) {
        this.owner = owner;
        this.item = item;
        this.helper = helper;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ScanProgressHelper w = owner;
        ModeState m = item;
        ContextHelper h = helper;
        // Only after the mode switch succeeds is the target panel reset, its title refreshed and
        // the scan started. A failure just shows a message.
        if (!ModeStateUtil.apply(m, !m.enabled)) {
            h.showToast(R.string.mount_failed);
        } else {
            w.targetPanel.setSelectionMode(false);
            w.targetPanel.updateTitle();
            w.startScan();
        }
    }
}
