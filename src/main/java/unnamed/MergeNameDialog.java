/*
 * Asks for the merged file's name. On confirm, a name containing "/" or "\" and a name the owner's
 * fileExists reports are each rejected with a toast, leaving the dialog open. Otherwise it starts
 * MergeDexTask on rootPath plus the name and dismisses the dialog.
 */
package unnamed;

import bin.mt.mpro.BaseActivity;

import java.io.File;

public final class MergeNameDialog extends SingleInputDialog {
    final MergeSession owner;

    public MergeNameDialog(MergeSession owner, BaseActivity context) {
        super(context);
        this.owner = owner;
    }

    @Override
    protected final void onConfirm() {
        String name = getText();
        if (name.contains("\\") || name.contains("/")) {
            owner.panel.contextHelper.showToast(R.string.name_has_separator);
        } else {
            if (owner.fileExists(name)) {
                owner.panel.contextHelper.showToast(R.string.file_already_exists);
            } else {
                new MergeDexTask(owner, new File(owner.panel.rootPath + name)).execute();
                dialog.dismiss();
            }
        }
    }
}
